/*
 * Binds a list of HomePageBean entries to movie_item rows that show a poster, uploader, view
 * count, introduction, optional comment and play-type icon. Each row's ViewHolder keeps its
 * current position, and the share button's tag keeps the position as an Integer. Row clicks and
 * share clicks use these to look up the current entry and pass it to OnItemClickEventListener
 * after a bounds check. The finished row is handed to BaseAnimAdapter.getView, and its return
 * value is what the list shows.
 */
package com.fendevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevel.bean.HomePageBean;
import com.fendevel.finance.MyApplication;
import com.fendevel.finance.R;
import com.fendevel.util.DataUtil;
import com.dev.anim.adapter.BaseAnimAdapter;
import com.dev.util.SystemConfigUtil;

import java.util.ArrayList;

public class HomePageAdapter extends BaseAnimAdapter {
	private LayoutInflater inflater;
	/**
	 * setData replaces this reference without copying, so clear and insertItem act on the caller's
	 * list.
	 */
	private ArrayList<HomePageBean> data;
	OnItemClickEventListener onItemClickEventListener;

	public HomePageAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		data = new ArrayList<HomePageBean>();
	}

	public void setData(ArrayList<HomePageBean> data) {
		this.data = data;
	}

	public void insertItem(HomePageBean item) {
		data.add(item);
	}

	public void clear() {
		data.clear();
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

	public View getView(final int position, View convertView,
			ViewGroup parent) {
		HomePageBean item = (HomePageBean) getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.movie_item, null);
			viewHolder = new ViewHolder();
			viewHolder.movieImage = (ImageView) convertView
					.findViewById(R.id.movie_pic);

			viewHolder.comment = (TextView) convertView
					.findViewById(R.id.comment);

			viewHolder.movieIntroduction = (TextView) convertView
					.findViewById(R.id.movie_introduction);

			viewHolder.movieName = (TextView) convertView
					.findViewById(R.id.movie_name);

			viewHolder.userAlias = (TextView) convertView
					.findViewById(R.id.useralias);
			
			viewHolder.userHead = (ImageView) convertView
					.findViewById(R.id.userhead);
			
			viewHolder.viewCount=(TextView) convertView
					.findViewById(R.id.viewcount);
			viewHolder.playType=(ImageView) convertView
					.findViewById(R.id.movie_type_img);
			
			viewHolder.bg_comment=(LinearLayout) convertView
					.findViewById(R.id.bg_comment);
			viewHolder.bt_share=(Button) convertView
					.findViewById(R.id.bt_share);
			// Created once per inflated row. The position is read from the tag at click time and
			// checked against the current size, since data may have shrunk after the row was
			// bound.
			viewHolder.bt_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 if(onItemClickEventListener!=null){
						    int pos=(Integer)v.getTag();
						    if(pos<0||pos>=data.size()){
								   return;
							}
							Object object=getItem(pos);
							if(object!=null){
								onItemClickEventListener.share(object);
							}
					}
				}
			});
			
			viewHolder.pos = position;
			convertView.setTag(viewHolder);
			
			// Reads ViewHolder.pos, which each bind refreshes, so a recycled row reports its
			// newest position.
			convertView.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					  if(onItemClickEventListener!=null){
						    int pos=((ViewHolder)v.getTag()).pos;
						    if(pos<0||pos>=data.size()){
								   return;
							}
							Object object=getItem(pos);
							if(object!=null){
								onItemClickEventListener.click(object);
							}
					  }
				}
			});
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.movie_item, null);
				viewHolder.movieImage = (ImageView) convertView
						.findViewById(R.id.movie_pic);
				convertView.setTag(viewHolder);
			}
 			viewHolder.pos = position;
		}
		// The placeholder is set first so a recycled row does not show the previous poster while a
		// new one loads.
		viewHolder.movieImage.setImageResource(R.drawable.bg_movie_default);
		ViewGroup.LayoutParams parms = viewHolder.movieImage.getLayoutParams();
		// Poster height is two thirds of the screen width, for example 720 px on a 1080 px screen.
		parms.height = SystemConfigUtil.screen_w * 2 / 3;
		viewHolder.movieImage.setLayoutParams(parms);
		// The URL tag is set before the cache lookup, which reads it back as the key. A cached
		// bitmap is shown at once; otherwise getNetImage fetches it.
		viewHolder.movieImage.setTag(item.getMovieUrl());
		Bitmap cacheBitMap=MyApplication.getHttpService()
					.getCacheImage(viewHolder.movieImage.getTag().toString());
	    if(cacheBitMap!=null){
			viewHolder.movieImage.setImageBitmap(cacheBitMap);
		}else{
			MyApplication.getHttpService().getNetImage(
					item.getMovieUrl(), viewHolder.movieImage);
		}
		MyApplication.getHttpService().getNetImage(item.getMemberHead(), viewHolder.userHead);
		viewHolder.movieName.setText(item.getMovieName());
		viewHolder.viewCount.setText(item.getViewcount()+"人");
		viewHolder.movieIntroduction.setText(item.getMovieIntroduction());
		// Only an exact empty string hides the comment area; any other value, null included,
		// leaves it visible.
		if("".equals(item.getComment())){
			viewHolder.bg_comment.setVisibility(View.GONE);
		}else{
			viewHolder.bg_comment.setVisibility(View.VISIBLE);
		}
		viewHolder.userAlias.setText(item.getMemberName());
		viewHolder.comment.setText(item.getComment());
		viewHolder.playType.setImageResource(DataUtil.getMovieType(item.getPlayType()));
		// Refreshed on each bind so the share listener created at inflation reports this row's
		// position.
		viewHolder.bt_share.setTag(position);
		// The row goes through BaseAnimAdapter.getView, and that call's result is returned rather
		// than convertView directly.
		return super.getView(position, convertView, parent);
	}

	class ViewHolder {
		TextView userAlias, viewCount, movieName, movieIntroduction,comment;
		ImageView userHead, movieImage,playType;
		Button bt_share;
		int pos = 0;
		LinearLayout bg_comment;
	}
	
	public void setOnItemClickEventListener(OnItemClickEventListener onItemClickEventListener) {
		this.onItemClickEventListener = onItemClickEventListener;
	}
	public static interface OnItemClickEventListener{
		public void click(Object view);
		
		public void share(Object view);
	}
}
