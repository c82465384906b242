/*
 * Feeds a list view for one movie's page. Position 0 is a single cached header built from a
 * MovieDetailBean, and every later position is a comment row bound from the CommentBean list. The
 * header view is inflated once and kept in movieDetailView, so its listeners and the expand state
 * in isShowMore and isPickDown survive rebinds, while comment rows are recycled through ViewHolder
 * tags. setMovieBean must run before position 0 is drawn or a comment count is updated, because
 * those paths read the bean without a null check. Clicks leave through two listener interfaces,
 * which are set by setters and checked for null at click time.
 */
package com.fendevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fendevel.bean.CommentBean;
import com.fendevel.bean.MovieDetailBean;
import com.fendevel.finance.MyApplication;
import com.fendevel.finance.R;
import com.dev.util.SystemConfigUtil;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Holds every row, index 0 included. getView never reads index 0, so whatever entry sits there
	 * only reserves the header slot, and getCount counts it. With an empty list the header is not
	 * shown either.
	 */
	private ArrayList<CommentBean> data;
	private MovieDetailBean movieDetailBean;
	/**
	 * Built on the first bind of position 0 and reused after that; it stays null until then, which
	 * updateCommentNumbers checks for.
	 */
	View movieDetailView;
	private OnItemClickEventListener onClickEventListener;
	private OnButtonEventListener onButtonEventListener;
	private TextView tx_movie_content,contentText;
	private ImageView tx_showMore;
	/**
	 * isShowMore marks an introduction long enough to collapse, and isPickDown marks whether it is
	 * currently expanded. Both live on the adapter because the header view is shared across binds.
	 */
	private boolean isShowMore=false,isPickDown=false,isShowTip=false;
	private int oldHeight=0;
	public CommentAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		data = new ArrayList<CommentBean>();
	}

	public void clear() {
		data.clear();
	}
	
	public void setMovieBean(MovieDetailBean movieDetailBean) {
		this.movieDetailBean = movieDetailBean;
	}
	
	public MovieDetailBean getMovieBean() {
		return movieDetailBean;
	}

	public View getMovieDetailView() {
		return movieDetailView;
	}
	
	/**
	 * Keeps the caller's list itself, so later add, insert or clear calls change that list too.
	 */
	public void setData(ArrayList<CommentBean> data) {
		this.data = data;
	}

	public void add(CommentBean item) {
		this.data.add(item);
	}

	public void insert(int pos, CommentBean item) {
		this.data.add(pos, item);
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
	/**
	 * Stores the new count on the bean and rewrites the label only if the header exists; for
	 * example "25" becomes "25条评论".
	 */
	public void updateCommentNumbers(String number) {
		movieDetailBean.setCommentCount(number);
		if(movieDetailView!=null) {
			 ((TextView) movieDetailView
						.findViewById(R.id.comment_count)).setText(movieDetailBean.getCommentCount()+"条评论");
		 }	
	}
	
	/**
	 * Parses the stored count, adds one and redraws the label, so "12" becomes "13" and "13条评论". A
	 * count that is not a whole number throws before anything changes. Without a header view the
	 * bean is already updated when the lookup throws. Both exceptions are swallowed.
	 */
	public void updateCommentNumbersByAdd() {
		try {
			int count=Integer.parseInt(movieDetailBean.getCommentCount());
			count++;
			movieDetailBean.setCommentCount(count+"");
			 ((TextView) movieDetailView
						.findViewById(R.id.comment_count)).setText(movieDetailBean.getCommentCount()+"条评论");
		} catch (Exception e) {
		}
	}

	public boolean isShowTip() {
		return isShowTip;
	}

	/**
	 * Controls the tx_nondata hint in the header; a change shows only when position 0 is bound
	 * again.
	 */
	public void setShowTip(boolean isShowTip) {
		this.isShowTip = isShowTip;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CommentBean item;
		if (position == 0) {// 第一项是电影详情
			if (movieDetailView == null) {
				movieDetailView = inflater.inflate(R.layout.movie_datail_item,null);
				
				/**
				 * 默认评分可以不点
				 */
				RatingBar ratingBar=(RatingBar)movieDetailView.findViewById(R.id.ratingbar);
				// Consuming every touch keeps the rating bar display-only, so the user cannot
				// change the score shown.
				ratingBar.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				
				/**
				 * 设置图片高度为屏幕宽度的三分之二
				 */
				ViewGroup.LayoutParams parms=((ImageView) movieDetailView.findViewById(R.id.movie_pic)).getLayoutParams();  
			    // Poster height is two thirds of the screen width; for example, a 1080 px wide
			    // screen gives 720 px.
			    parms.height=SystemConfigUtil.screen_w * 2/ 3;  
			    ((ImageView) movieDetailView.findViewById(R.id.movie_pic)).setLayoutParams(parms);  
				 
				 /**
				  *点击想看，改变状态 
				  */
				 Button btnWantWatch= (Button) movieDetailView.findViewById(R.id.want_watch);
				 // Only forwards to wantWatch; the button's look follows the bean's clicked flag
				 // on the next bind.
				 btnWantWatch.setOnClickListener(new View.OnClickListener(){
					 @Override
					 public void onClick(View v) {
						  if(onButtonEventListener!=null){
							   onButtonEventListener.wantWatch();
						  }
					 }
				 });
				 
				 tx_movie_content=(TextView) movieDetailView.findViewById(R.id.movie_content);
				 tx_showMore=(ImageView)movieDetailView.findViewById(R.id.tx_showmore);
				/**
				 * 展开说明
				 */
				 tx_showMore.setOnClickListener(new View.OnClickListener(){
					 @Override
					 public void onClick(View v) {
						 		if(isShowMore)
						 		if(!isPickDown){
						 			tx_movie_content.setText(tx_showMore.getTag().toString());
						 			tx_showMore.setImageResource(R.drawable.img_detail_up);
						 			isPickDown=true;
						 		}else{
						 			// Repeats the same 38-character cut that the bind applies, so
						 			// collapsing matches the first view.
						 			tx_movie_content.setText(tx_showMore.getTag().toString().substring(0, 38)+"..");
						 			tx_showMore.setImageResource(R.drawable.img_detail_down);
						 			isPickDown=false;
						 		}
					 }
				 });
			}
			
			/**
			 * 设置所有数值
			 */
			MyApplication.getHttpService().getNetImage(movieDetailBean.getMovieImg(),((ImageView) movieDetailView.findViewById(R.id.movie_pic)));
			((TextView) movieDetailView
					.findViewById(R.id.movie_type)).setText(movieDetailBean.getMovieType());
			((TextView) movieDetailView.findViewById(R.id.movie_area)).setText(movieDetailBean.getMovieArea());
			((TextView) movieDetailView.findViewById(R.id.movie_time)).setText(movieDetailBean.getMovieTime());
			((TextView) movieDetailView.findViewById(R.id.movie_public)).setText(movieDetailBean.getMoviePublic());
			((Button) movieDetailView.findViewById(R.id.want_watch)).setText(movieDetailBean.getMovieCount());
			((RatingBar) movieDetailView.findViewById(R.id.ratingbar)).setRating(movieDetailBean.getMovieScore());
			((TextView) movieDetailView
					.findViewById(R.id.comment_count)).setText(movieDetailBean.getCommentCount()+"条评论");
            // The full introduction is stored on every bind, so the toggle above always works from
            // the current bean.
            tx_showMore.setTag(movieDetailBean.getIntrodction());
			/**
			 * 控制简介的长度
			 */
			 if(movieDetailBean.getIntrodction().length()>40){
				  String intro=movieDetailBean.getIntrodction().substring(0, 38)+"..";
				  oldHeight=((TextView) movieDetailView.findViewById(R.id.movie_content)).getHeight();
				  contentText=((TextView) movieDetailView.findViewById(R.id.movie_content));
				  ((TextView) movieDetailView.findViewById(R.id.movie_content)).setText(isPickDown ? movieDetailBean.getIntrodction() : intro);
				  tx_showMore.setVisibility(View.VISIBLE);
				  isShowMore=true;
			 }else{
				 ((TextView) movieDetailView.findViewById(R.id.movie_content)).setText(movieDetailBean.getIntrodction());
				 isShowMore=false;
				 tx_showMore.setVisibility(View.GONE);
			 }
			 // A clicked movie gets the selected background with white text; otherwise the button
			 // gets the default background with orange text.
			 if(movieDetailBean.isClicked()){
				 ((Button) movieDetailView.findViewById(R.id.want_watch)).setBackgroundResource(R.drawable.bt_change_selector);
				 ((Button) movieDetailView.findViewById(R.id.want_watch)).setTextColor(Color.WHITE);
			 }else{
				 ((Button) movieDetailView.findViewById(R.id.want_watch)).setBackgroundResource(R.drawable.bt_change_selector_default);
				 ((Button) movieDetailView.findViewById(R.id.want_watch)).setTextColor(0xffff6704);
			 }
			 if(isShowTip){
				 movieDetailView.findViewById(R.id.tx_nondata).setVisibility(View.VISIBLE);
			 }else{
				 movieDetailView.findViewById(R.id.tx_nondata).setVisibility(View.GONE);
			 }
			
			// The cached header is returned whatever convertView was, so a recycled comment row is
			// never used for position 0.
			convertView = movieDetailView;
		} else {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.comment_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tx_userAlias = (TextView) convertView
						.findViewById(R.id.user_alis);

				viewHolder.tx_date = (TextView) convertView
						.findViewById(R.id.date);

				viewHolder.tx_comment = (TextView) convertView
						.findViewById(R.id.comment_content);

				viewHolder.tx_praise = (TextView) convertView
						.findViewById(R.id.praise);

				viewHolder.praiseImg = (ImageView) convertView
						.findViewById(R.id.img_praise);
				
				viewHolder.bg_praise = (LinearLayout) convertView
						.findViewById(R.id.bg_praise);
				// The listener reads the tag at click time, and each bind sets that tag to the
				// row's current CommentBean, so one listener serves every reuse.
				viewHolder.bg_praise.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						if(onClickEventListener!=null){
							onClickEventListener.click(v.getTag());
						}
					}
				});

				viewHolder.userHead = (ImageView) convertView
						.findViewById(R.id.user_head);
				convertView.setTag(viewHolder);
			}else{
					viewHolder = (ViewHolder) convertView.getTag();
					// A recycled view may be the header, which carries no ViewHolder tag, so a
					// fresh comment row is inflated instead of binding into it.
					if (viewHolder == null) {
						convertView = inflater.inflate(R.layout.comment_item, null);
						viewHolder = new ViewHolder();
						viewHolder.tx_userAlias = (TextView) convertView
								.findViewById(R.id.user_alis);

						viewHolder.tx_date = (TextView) convertView
								.findViewById(R.id.date);

						viewHolder.tx_comment = (TextView) convertView
								.findViewById(R.id.comment_content);

						viewHolder.tx_praise = (TextView) convertView
								.findViewById(R.id.praise);

						viewHolder.praiseImg = (ImageView) convertView
								.findViewById(R.id.img_praise);
						
						viewHolder.bg_praise = (LinearLayout) convertView
								.findViewById(R.id.bg_praise);
						viewHolder.bg_praise.setOnClickListener(new View.OnClickListener(){
							public void onClick(View v){
								if(onClickEventListener!=null){
									onClickEventListener.click(v.getTag());
								}
							}
						});

						viewHolder.userHead = (ImageView) convertView
								.findViewById(R.id.user_head);
						convertView.setTag(viewHolder);
					}
			}
			item =(CommentBean)getItem(position);
			// Both branches set a background, so a recycled row never keeps the previous comment's
			// praise state.
			if(item.isClickedPraise()){
				viewHolder.praiseImg.setBackgroundResource(R.drawable.comment_item_prasie_clicked);
			}else{
				viewHolder.praiseImg.setBackgroundResource(R.drawable.comment_item_prasie);
			}
		    // Aliases over 10 characters are cut to 8 plus "..", so a 12-character alias shows 10
		    // characters.
		    String alis=item.getUserAlias();
		    if(alis.length()>10){
		    	 alis=alis.substring(0, 8)+"..";
		    }
		    viewHolder.tx_userAlias.setText(alis);
			viewHolder.pos = position;
			viewHolder.tx_date.setText(item.getDate());
			viewHolder.tx_comment.setText(item.getComment());
			viewHolder.tx_praise.setText(item.getPraiseCount());	
			viewHolder.bg_praise.setTag(item);
		    MyApplication.getHttpService().getNetImage(item.getUserHead(), viewHolder.userHead);
		}

		return convertView;
	}

	/**
	 * Caches a comment row's child views on the row's tag, so rebinding skips the findViewById
	 * lookups.
	 */
	public class ViewHolder {
		TextView tx_userAlias, tx_date, tx_comment, tx_praise;
		ImageView userHead,praiseImg;
		int pos = 0;
		LinearLayout bg_praise;
	}

	public void setOnClickEventListener(OnItemClickEventListener onClickEventListener) {
			this.onClickEventListener = onClickEventListener;
	}
	
	 public void setOnButtonEventListener(OnButtonEventListener onButtonEventListener) {
			this.onButtonEventListener = onButtonEventListener;
	 }
	
	/**
	 * click receives the CommentBean of the row whose praise area was tapped.
	 */
	public static interface OnItemClickEventListener{
		public void click(Object view);
	}

	/**
	 * wantWatch fires when the header's want-to-watch button is tapped.
	 */
	public static interface OnButtonEventListener{
		public void wantWatch();
		public void scroll(int value);
	}
	
}
