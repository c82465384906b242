/*
 * Shows InvestBean entries as invest_item rows, one row per entry, in list order. Row views are
 * recycled. A new view gets a ViewHolder with its six child views stored in its tag, and a reused
 * view reads that holder back. Either way, getView rewrites every child from the entry at that
 * position, and the picture goes through the application's shared HttpService.
 */
package com.fendevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevel.bean.InvestBean;
import com.fendevel.finance.MyApplication;
import com.fendevel.finance.R;

import java.util.ArrayList;

/**
 * 投资列表
 */
public class InvestAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount is 0 until setData is called.
	 */
	private ArrayList<InvestBean> data = new ArrayList<InvestBean>();

	public InvestAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, not a copy, and sends no change notification.
	 */
	public void setData(ArrayList<InvestBean> data) {
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.invest_item, null);
			holder = new ViewHolder();
			holder.moviePic = (ImageView) convertView.findViewById(R.id.invest_movie_pic);
			holder.movieName = (TextView) convertView.findViewById(R.id.invest_movie_name);
			holder.limitMoney = (TextView) convertView.findViewById(R.id.invest_limit);
			holder.soldMoney = (TextView) convertView.findViewById(R.id.invest_sold);
			holder.profit = (TextView) convertView.findViewById(R.id.invest_profit);
			holder.profitTime = (TextView) convertView.findViewById(R.id.invest_profit_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All five texts are set on each bind, so a recycled row never keeps text from the entry
		// it showed before.
		InvestBean item = (InvestBean) getItem(position);
		MyApplication.getHttpService().getNetImage(item.getMovieUrl(), holder.moviePic);
		holder.movieName.setText(item.getMovieName());
		holder.limitMoney.setText(item.getLimitMoney());
		holder.soldMoney.setText(item.getSoldMoney());
		holder.profit.setText(item.getProfit());
		holder.profitTime.setText(item.getProfitTime());
		return convertView;
	}

	class ViewHolder {
		ImageView moviePic;
		TextView movieName, limitMoney, soldMoney, profit, profitTime;
	}
}
