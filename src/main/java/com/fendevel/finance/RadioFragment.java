/*
 * Shows one of two lists in a pull-to-refresh list view, chosen by the integer argument listType.
 * Type 0 shows a local list holding one empty message row and ends any pull gesture at once. Any
 * other type loads the user's comments from the server in pages through getDate, which builds the
 * paging parameters, posts them, and on reply rebuilds or extends commentList, updates the adapter
 * and ends the refresh. commentList and commentLength are changed only inside that response
 * handler.
 */
package com.fendevel.finance;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fendevel.adapter.MessageAdapter;
import com.fendevel.adapter.MyCommentAdapter;
import com.fendevel.bean.MessageBean;
import com.fendevel.bean.MyCommentBean;
import com.fendevel.controls.MyPullToRefreshListView;
import com.fendevel.util.UrlUtil;
import com.fendevel.util.UserUtil;
import com.dev.controls.PullToRefreshListView;
import com.dev.myinterface.HttpServiceResultInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioFragment extends BaseFragment {

	/**
	 * Static, so every instance shares it; each instance sets it back to -1 when it stops.
	 */
	public static int CHECKED = -1;
	private Context mContext;
	private MyPullToRefreshListView lv_message;
	private List<MessageBean> messageList;
	private List<MyCommentBean> commentList;
	private MessageAdapter adapter;
	private MyCommentAdapter myCommentAdapter;

	private int listType;
	/**
	 * Page size, sent as rows_maxs on every request.
	 */
	private final int commentcount = 10;
	/**
	 * Count of comments appended since the last reset; the next pull-up page uses it as its
	 * rows_mins offset.
	 */
	private int commentLength;

	public RadioFragment() {
	}

	public RadioFragment(Context context) {
		this.mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_frag, container, false);
		// getArguments() must be non-null here or this throws; a Bundle without the key yields 0,
		// which selects the local list.
		listType = getArguments().getInt("listType");
		lv_message = (MyPullToRefreshListView) view.findViewById(R.id.lv_message);
		lv_message.setLayoutAnimation(getListAnim());
		lv_message.setOnPullToRefreshLisenter(new PullToRefreshListView.onPullToRefreshLisenter() {
			@Override
			public void onPullUpToRefresh() {
				if(listType != 0)
				  getDate(2);
				else
				  lv_message.onRefreshFinish();
			}
			
			@Override
			public void onPullDownToRefresh() {
				if(listType != 0)
				  getDate(1);
				else
				  lv_message.onRefreshFinish();
			}
		});
		if (listType == 0) {
			messageList = new ArrayList<MessageBean>();
			messageList.add(new MessageBean());
			adapter = new MessageAdapter(getActivity(), messageList);
			lv_message.setAdapter(adapter);
		} else {
			commentList = new ArrayList<MyCommentBean>();
			myCommentAdapter = new MyCommentAdapter(getActivity(), commentList);
			lv_message.setAdapter(myCommentAdapter);
		 // The adapter set just above lets the view bind while the first page loads; the reply to
		 // this type-0 call replaces it with a new adapter over the same list.
		 getDate(0);
		}
		return view;
	}

	/**
	 * type 0 is the first load, 1 a pull-down refresh and 2 a pull-up for more; 0 and 1 ask from
	 * offset 0 and replace the list, while 2 asks from commentLength and appends. Example: after a
	 * first load of 10 rows commentLength is 10, so a pull-up sends rows_mins 10 and rows_maxs 10;
	 * if 4 rows come back it becomes 14. Any other type sends no row range.
	 */
	private void getDate(final int type) {    
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("users", UserUtil.getUserId(getActivity()));
		parms.put("prods_movies_id", "0");
		switch (type) {
		case 0:// first load
		case 1:// pull-down refresh
			parms.put("rows_mins", "0");
			parms.put("rows_maxs", String.valueOf(commentcount));
			break;
		case 2:// pull-up load more
			parms.put("rows_mins", String.valueOf(commentLength));
			parms.put("rows_maxs", String.valueOf(commentcount));
			break;
		default:
			break;
		}

		MyApplication.getHttpService().postJsonByStringResult(
				UrlUtil.COMMENTLIST_URL, "commentList", parms,
				new HttpServiceResultInterface() {

					@Override
					public void onSuccess(String result) {
						System.out.println(result);
						MyCommentBean myCommentBean;
						try {
							JSONObject jsonObject = new JSONObject(result);
							int state = jsonObject.getInt("status");
							// A status other than 1 skips all parsing, leaving the list and
							// adapter unchanged.
							if (1 == state) {
								JSONArray jsonArray = jsonObject.getJSONArray("lists");
								Log.e("TAG","jsonObject::::::::"+jsonObject);
								//清空评论列表
								if(type == 0 || type == 1){
									commentList.clear();
									commentLength = 0;
								}
								if(jsonArray != null && jsonArray.length() > 0){
									//封装数据
									for (int i = 0; i < jsonArray.length(); i++) {
										myCommentBean = new MyCommentBean();
										myCommentBean.setMovieTitle(jsonArray
														.getJSONObject(i).optString(
																"users_nickenames"));
										myCommentBean.setUserHead(jsonArray
														.getJSONObject(i).optString(
																"logos"));
										myCommentBean.setMovieComment(jsonArray
												.getJSONObject(i).getString(
														"comments"));
										// getString throws when comments or times is missing, so
										// the loop stops with the rows added so far kept and the
										// adapter not notified.
										myCommentBean.setDate(jsonArray.getJSONObject(i).getString("times"));
										commentList.add(myCommentBean);
										commentLength += 1;
									}
								}
								// Only the first load installs a fresh adapter; later loads tell
								// the existing one that the list changed.
								if(type == 0){
									myCommentAdapter = new MyCommentAdapter(getActivity(), commentList);
									lv_message.setAdapter(myCommentAdapter);
								}else if(type == 1 || type == 2){
									myCommentAdapter.notifyDataSetChanged();
								}
							}
						} catch (Exception e) {
							System.out.println(e);
							if (getActivity() != null)// a screen left meanwhile has no activity
								Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
						lv_message.onRefreshFinish();
					}

					@Override
					public void onFailure(VolleyError error) {
						System.out.println(error);
						if (getActivity() != null)
							Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
						lv_message.onRefreshFinish();
					}
				});
	}

	/**
	 * Each row fades in over 300 ms while sliding down from one row-height above its place over
	 * 500 ms; the 0.5 delay starts each row half an animation length after the previous one.
	 */
	private LayoutAnimationController getListAnim() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		animation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		return controller;
	}

	@Override
	public void onStop() {
		super.onStop();
		CHECKED = -1;
	}
}
