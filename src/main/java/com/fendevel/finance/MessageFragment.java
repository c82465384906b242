/*
 * Shows the user's messages in a pull-to-refresh list loaded page by page from a server. getDate
 * takes a type: 0 is the first load, 1 is a pull-down refresh and 2 is a pull-up to load more.
 * Types 0 and 1 request from row 0 and replace the list, while type 2 requests from the running
 * count commentLength and appends. One list object is shared with the adapter, so changes made in
 * the callback show once the adapter is notified or replaced. Every reply path ends by stopping
 * the refresh indicator.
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
import com.fendevel.adapter.MessageAdapter;
import com.fendevel.bean.MessageBean;
import com.fendevel.controls.MyPullToRefreshListView;
import com.fendevel.util.UrlUtil;
import com.dev.controls.PullToRefreshListView;
import com.dev.myinterface.HttpServiceResultInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment {

    private MyPullToRefreshListView lv_message;

    private Context mContext;
    private List<MessageBean> messageList;
    private MessageAdapter adapter;
    /**
     * Counts the entries added since the last reset and serves as the offset for loading more.
     * After a first load of 10 and one more page of 10 it is 20, so the next pull-up sends
     * rows_mins=20.
     */
    private int commentLength;
    /**
     * Sent as rows_maxs on every request, whatever the offset.
     */
    private final int commentcount = 10;
    /**
     * Static and shared across instances; it is reset in onStop and not read in this class.
     */
    public static int CHECKED = -1;

    public MessageFragment() {
    }

    public MessageFragment(Context context) {
        super();
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_frag, container, false);
        lv_message = (MyPullToRefreshListView) view.findViewById(R.id.lv_message);
        lv_message.setLayoutAnimation(getListAnim());
        lv_message.setOnPullToRefreshLisenter(new PullToRefreshListView.onPullToRefreshLisenter() {
            @Override
            public void onPullUpToRefresh() {
                getDate(2);
            }

            @Override
            public void onPullDownToRefresh() {
                getDate(1);
            }
        });
        // The list and adapter exist before the first request, so refresh callbacks always have an
        // adapter to notify.
        messageList = new ArrayList<MessageBean>();
        adapter = new MessageAdapter(getActivity(), messageList);
        lv_message.setAdapter(adapter);
        getDate(0);

        return view;
    }

    private void getDate(final int type) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("rettypes", "myinfos");

        // A type outside 0 to 2 sends no row range at all.
        if (type == 0 || type==1) {
            parms.put("rows_mins", "0");
            parms.put("rows_maxs", String.valueOf(commentcount));
        } else if (type == 2) {
            parms.put("rows_mins", String.valueOf(commentLength));
            parms.put("rows_maxs", String.valueOf(commentcount));
        }

        MyApplication.getHttpService().postJsonByStringResult(UrlUtil.MY_COMMENTLIST_URL, "commentList", parms, new HttpServiceResultInterface() {
            @Override
            public void onSuccess(String result) {
                System.out.println(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.getInt("status");
                    if (1 == state) {

                        // A missing lists or myinfos object throws and ends in the failure toast.
                        // A missing inner array yields null, which is handled below.
                        JSONArray jsonArray = jsonObject.getJSONObject("lists").getJSONObject("myinfos").optJSONArray("lists");

                        // Clearing happens only after a successful reply, so a failed refresh
                        // keeps the old rows.
                        if (type == 0 || type == 1) {
                            messageList.clear();
                            commentLength = 0;
                        }

                        // A null or empty array leaves the list cleared for types 0 and 1, or
                        // unchanged for type 2.
                        if (jsonArray != null && jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                MessageBean messageBean = new MessageBean();
                                messageBean.setMessageTitle(jsonArray.getJSONObject(i).optString("users_nickenames"));
                                messageBean.setMessagePic(jsonArray.getJSONObject(i).optString("logos"));
                                // comments and times use getString, so a missing field throws
                                // partway through the loop. Entries added before that stay in the
                                // list and in commentLength, but the adapter is not notified on
                                // that path.
                                messageBean.setMessageText(jsonArray.getJSONObject(i).getString("comments"));
                                messageBean.setDate(jsonArray.getJSONObject(i).getString("times"));
                                messageList.add(messageBean);
                                commentLength++;
                            }
                        }

                        // Type 0 attaches a new adapter over the same list; types 1 and 2 notify
                        // the existing one.
                        if (type == 0) {
                            adapter = new MessageAdapter(getActivity(), messageList);
                            lv_message.setAdapter(adapter);
                        } else if (type == 1 || type == 2) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e) {
                    System.out.println(e);
                    if (getActivity() != null)// a screen left meanwhile has no activity
                        Toast.makeText(getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // Reached after a status-1 reply, a status other than 1 and a parse exception
                // alike.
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
     * Each row fades in over 300 ms and slides down from one row height above over 500 ms. With a
     * delay of 0.5 of the set's longest duration, each row starts 250 ms after the one before it.
     */
    private LayoutAnimationController getListAnim() {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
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
