/*
 * Shows the user's own comments as ListView rows, reading every row from the same List object the
 * caller passes in, so rows the caller adds or clears appear once the adapter is notified. getView
 * reuses row views through a ViewHolder kept in each view's tag. It fills the title, text and
 * time, loads an image through the app's HTTP service, and makes the row's info area open the
 * movie detail screen for that comment's movie id.
 */
package com.fendevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevel.bean.MyCommentBean;
import com.fendevel.finance.MovieDetailActivity;
import com.fendevel.finance.MyApplication;
import com.fendevel.finance.R;

import java.util.List;

/**
 * 我的评论列表
 */

public class MyCommentAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, not a copy, so getCount and getItem follow later changes the
     * caller makes to it.
     */
    private List<MyCommentBean> data;
    private LayoutInflater inflater;
    private OnItemClickEventListener onClickEventListener;
    private Context context;

    public MyCommentAdapter(Context context, List<MyCommentBean> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    // 按钮点击事件需要的回调函数
    public interface OnItemClickEventListener {
        void click(String data);
    }

    public void setOnClickEventListener(OnItemClickEventListener l) {
        this.onClickEventListener = l;
    }

    /**
     * Only appends to the shared list; the ListView shows the new row after notifyDataSetChanged
     * is called.
     */
    public void insert(MyCommentBean data) {
        this.data.add(data);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Every position reports id 0, so rows carry no distinct ids.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null contentView means there is no row to reuse, so the layout is inflated and its
        // children cached in a holder stored as the tag. A reused row takes that holder back and
        // skips the findViewById lookups.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.my_comment_item, null);
            holder = new ViewHolder();
            holder.ll_comment_info = (LinearLayout) contentView.findViewById(R.id.ll_comment_info);
            holder.tv_comment_movie_name = (TextView) contentView.findViewById(R.id.tv_comment_movie_name);
            holder.tv_comment_text = (TextView) contentView.findViewById(R.id.tv_comment_text);
            holder.tv_comment_time = (TextView) contentView.findViewById(R.id.tv_comment_time);
            holder.iv_comment_pic = (ImageView) contentView.findViewById(R.id.iv_comment_pic);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // Set again on every bind; otherwise a reused row would keep a listener bound to the
        // position it showed before.
        holder.ll_comment_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MovieDetailActivity.class);
                // The movie id is read when the row is clicked and sent under the extra key
                // movieId.
                intent.putExtra("movieId", data.get(position).getMoviesId());
                context.startActivity(intent);
            }
        });
        MyCommentBean dto = (MyCommentBean) getItem(position);
        // Null or empty values set an empty string rather than skipping the view, which clears
        // text a reused row kept from the item it showed earlier.
        if (dto.getMovieTitle() != null && !"".equals(dto.getMovieTitle())) {
            holder.tv_comment_movie_name.setText(dto.getMovieTitle());
        } else {
            holder.tv_comment_movie_name.setText("");
        }
        if (dto.getMovieComment() != null && !"".equals(dto.getMovieComment())) {
            holder.tv_comment_text.setText(dto.getMovieComment());
        } else {
            holder.tv_comment_text.setText("");
        }
        if (dto.getDate() != null && !"".equals(dto.getDate())) {
            holder.tv_comment_time.setText(dto.getDate());
        } else {
            holder.tv_comment_time.setText("");
        }
        // Loads the image from the bean's userHead address into this row's ImageView.
        MyApplication.getHttpService().getNetImage(dto.getUserHead(), holder.iv_comment_pic);
        return contentView;
    }

    public class ViewHolder {
        LinearLayout ll_comment_info;//评论的监听
        TextView tv_comment_movie_name;//评论电影名称
        ImageView iv_comment_pic;//电影图片
        TextView tv_comment_text;//评论的内容
        TextView tv_comment_time;//评论的时间
    }
}
