/*
 * Binds MessageBean entries to message_item rows showing title, text, time and picture, and
 * recycles views through a ViewHolder on each row's tag. The list passed to the constructor is
 * used directly, so insert appends to the caller's list.
 */
package com.fendevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevel.bean.MessageBean;
import com.fendevel.finance.MyApplication;
import com.fendevel.finance.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MessageBean> data;
	private Context context;

	public MessageAdapter(Context context, List<MessageBean> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	/**
	 * Adds to the shared list only; no redraw is requested here.
	 */
	public void insert(MessageBean item) {
		this.data.add(item);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_message_name = (TextView) convertView
					.findViewById(R.id.tv_message_name);
			viewHolder.tv_message_text = (TextView) convertView
					.findViewById(R.id.tv_message_text);
			viewHolder.tv_message_time = (TextView) convertView
					.findViewById(R.id.tv_message_time);
			viewHolder.tv_message_all_text = (TextView) convertView
					.findViewById(R.id.tv_message_all_text);
			viewHolder.iv_message_pic = (ImageView) convertView
					.findViewById(R.id.iv_message_pic);
			viewHolder.ll_message_info = (LinearLayout) convertView
					.findViewById(R.id.ll_message_info);
			viewHolder.ll_message_all_text = (LinearLayout) convertView
					.findViewById(R.id.ll_message_all_text);
			convertView.setTag(viewHolder);
		} else {
			// Views handed back here come from message_item, so the tag is expected to be the
			// ViewHolder set when the view was inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MessageBean item = (MessageBean) getItem(position);
		// A null or empty value empties the field, so a recycled row keeps no text from before.
		if (item.getMessageTitle() != null && !"".equals(item.getMessageTitle())) {
			viewHolder.tv_message_name.setText(item.getMessageTitle());
		} else {
			viewHolder.tv_message_name.setText("");
		}
		if (item.getMessageText() != null && !"".equals(item.getMessageText())) {
			viewHolder.tv_message_text.setText(item.getMessageText());
		} else {
			viewHolder.tv_message_text.setText("");
		}
		if (item.getDate() != null && !"".equals(item.getDate())) {
			viewHolder.tv_message_time.setText(item.getDate());
		} else {
			viewHolder.tv_message_time.setText("");
		}
		// The full-text field gets the same message text but is hidden on every bind, so a
		// recycled row starts collapsed.
		if (item.getMessageText() != null && !"".equals(item.getMessageText())) {
			viewHolder.tv_message_all_text.setText(item.getMessageText());
		} else {
			viewHolder.tv_message_all_text.setText("");
		}
		viewHolder.tv_message_all_text.setVisibility(View.GONE);

		// The picture is requested on every bind, recycled rows included, with this item's URL.
		MyApplication.getHttpService()
				.getNetImage(item.getMessagePic(), viewHolder.iv_message_pic);

		return convertView;
	}

	/**
	 * Holds a row's child views so rebinding skips the lookups.
	 */
	public class ViewHolder {
		TextView tv_message_name, tv_message_text, tv_message_time,
				tv_message_all_text;
		ImageView iv_message_pic;
		LinearLayout ll_message_info, ll_message_all_text;

	}
}
