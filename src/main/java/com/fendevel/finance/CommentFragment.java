/*
 * Lists the comments returned by the my-comments request in a pull-to-refresh list, ten rows per
 * request. getDate takes a mode: 0 for the first load when the view is built, 1 for pull-down
 * refresh and 2 for pull-up paging. Modes 0 and 1 ask from offset 0 and replace the rows on
 * success; mode 2 asks from commentLength, the count of rows loaded so far, and appends.
 * commentList is the same object the adapter reads, so the response handler fills it and then
 * either installs a new adapter (mode 0) or notifies the current one.
 */
package com.fendevel.finance;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fendevel.adapter.MyCommentAdapter;
import com.fendevel.bean.MyCommentBean;
import com.fendevel.controls.MyPullToRefreshListView;
import com.fendevel.util.UrlUtil;
import com.dev.controls.PullToRefreshListView;
import com.dev.myinterface.HttpServiceResultInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的评论碎片
 */
public class CommentFragment extends BaseFragment {

    private MyPullToRefreshListView lv_message;//评论列表
    private List<MyCommentBean> commentList;//评论集合
    private MyCommentAdapter myCommentAdapter;
    /**
     * Count of rows appended since the last reset, sent as the next offset when paging: 10 after a
     * full first page, then 20.
     */
    private int commentLength; // 评论数
    /**
     * Page size, sent as rows_maxs in every mode.
     */
    private final int commentcount = 10;
    private Context mContext;

    /**
     * Android re-creates fragments through a public no-argument constructor, and on that path
     * mContext stays null.
     */
    public CommentFragment() {
    }

    public CommentFragment(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_frag, container, false);
        lv_message=(MyPullToRefreshListView)view.findViewById(R.id.lv_message);
        // Rows fade in and drop into place as the list first lays them out; see getListAnim.
        lv_message.setLayoutAnimation(getListAnim());
        //下拉刷新
        lv_message.setOnPullToRefreshLisenter(new PullToRefreshListView.onPullToRefreshLisenter() {
            @Override
            public void onPullUpToRefresh() {
                //上拉加载
                getDate(2);
            }

            @Override
            public void onPullDownToRefresh() {
                //下拉刷新
                getDate(1);
            }
        });
        // The list and adapter exist before the first request goes out, so the response handler
        // always has a list to fill.
        commentList=new ArrayList<MyCommentBean>();
        myCommentAdapter=new MyCommentAdapter(getActivity(),commentList);
        lv_message.setAdapter(myCommentAdapter);
        getDate(0);
        return view;

    }

    private void getDate(final int type) {
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("rettypes", "mycomments");
        // Example: after a first page of 10 rows, pull-up sends rows_mins 10 and rows_maxs 10,
        // while refresh sends 0 and 10 again.
        if (type == 0 || type == 1) {
            parms.put("rows_mins", "0");
            parms.put("rows_maxs", String.valueOf(commentcount));
        } else if (type == 2) {
            parms.put("rows_mins", String.valueOf(commentLength));
            parms.put("rows_maxs", String.valueOf(commentcount));
        }
        MyApplication.getHttpService().postJsonByStringResult(UrlUtil.MY_COMMENTLIST_URL,
                "commentList", parms, new HttpServiceResultInterface() {
                    @Override
                    public void onSuccess(String result) {
                        System.out.println(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int state = jsonObject.getInt("status");

                            // A status other than 1 leaves the list, the counter and the adapter
                            // as they were.
                            if (1 == state) {
                                // optJSONArray returns null when the innermost lists key is
                                // absent, which the check below treats like an empty page.
                                JSONArray jsonArray = jsonObject.getJSONObject("lists").getJSONObject("mycomments").optJSONArray("lists");
                                // The list is cleared only after a successful response, so a
                                // failed refresh keeps the old rows on screen.
                                if (type == 0 || type == 1) {
                                    commentList.clear();
                                    commentLength = 0;
                                }
                                if (jsonArray != null && jsonArray.length() > 0) {


                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // The title is read from the users_nickenames key and the
                                        // image from logos, both with optString, which gives ""
                                        // for a missing key. comments, times and prods_movies_id
                                        // use getString, which throws on a missing key and sends
                                        // control to the catch below.
                                        MyCommentBean comment = new MyCommentBean();
                                        //影片名字
                                        comment.setMovieTitle(jsonArray.getJSONObject(i).optString("users_nickenames"));
                                        //用戶头像
                                        comment.setUserHead(jsonArray.getJSONObject(i).optString("logos"));
                                        //评论
                                        comment.setMovieComment(jsonArray.getJSONObject(i).getString("comments"));
                                        //评论时间
                                        comment.setDate(jsonArray.getJSONObject(i).getString("times"));
                                        comment.setMoviesId(jsonArray.getJSONObject(i).getString("prods_movies_id"));
                                        commentList.add(comment);
                                        // Counted after the add, so the offset always equals the
                                        // rows actually appended.
                                        commentLength = commentLength + 1;
                                    }
                                }
                                // Mode 0 installs a new adapter over the same list; modes 1 and 2
                                // only notify the current one.
                                if (type == 0) {
                                    myCommentAdapter = new MyCommentAdapter(getActivity(), commentList);
                                    lv_message.setAdapter(myCommentAdapter);
                                } else if (type == 1 || type == 2) {
                                    myCommentAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after success, a non-1 status and a parse error alike, so the
                        // pull header is always reset; onFailure does the same.
                        lv_message.onRefreshFinish();
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        if (getActivity() != null)// a screen left meanwhile has no activity
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        lv_message.onRefreshFinish();
                    }
                });
    }

    /**
     * 获取ListView动画
     */
    private LayoutAnimationController getListAnim() {

        // The true argument makes both child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        // Only the Y offset changes, from -1 times the row's own height to 0, so each row slides
        // down from just above its place.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);

        // Each row starts 0.5 times the set's duration after the previous one; the set's duration
        // is its longer child's 500 ms, so rows begin about 250 ms apart.
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);

        return controller;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
