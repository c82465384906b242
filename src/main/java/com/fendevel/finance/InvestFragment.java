/*
 * Shows a pull-to-refresh list of investment entries that is filled only after a simulated
 * three-second load. onCreateView inflates the layout, wires refresh listeners and starts a worker
 * thread that sleeps, then posts an empty message. The handler field is created with the
 * constructing thread's looper, so its handleMessage hides the loading indicator and builds the
 * adapter on that thread. Until that message arrives, the list has no adapter at all.
 */
package com.fendevel.finance;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevel.adapter.InvestAdapter;
import com.fendevel.bean.InvestBean;
import com.dev.controls.PullToRefreshListView;
import com.dev.util.ViewUtil;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class InvestFragment extends BaseFragment {

	PullToRefreshListView refreshListView;
	InvestAdapter investAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View baseView = inflater.inflate(R.layout.fragment_base_refresh, null);
		refreshListView = (PullToRefreshListView) baseView.findViewById(R.id.refreshlist);
		initEvent();
		initData();
		return baseView;
	}

	/**
	 * Each call makes a new adapter over ten entries that all carry the same fixed values, then
	 * attaches it to the list.
	 */
	private void bindData() {
		investAdapter = new InvestAdapter(getActivity());
		ArrayList<InvestBean> list = new ArrayList<>();
		for (int i = 0; i < 10; i++){
			InvestBean investBean = new InvestBean();
			investBean.setMovieUrl("http://img4.imgtn.bdimg.com/it/u=740048266,3019587696&fm=15&gp=0.jpg");
			investBean.setLimitMoney("限额:2000万");
			investBean.setProfit("8.12%");
			investBean.setProfitTime("预期年化收益");
			investBean.setSoldMoney("已出售:1500万");
			list.add(investBean);
		}
		investAdapter.setData(list);
		refreshListView.setAdapter(investAdapter);
	}

	public void initEvent() {
		// Both pull directions only stop the refresh indicator; neither reloads data.
		refreshListView.setOnPullToRefreshLisenter(new PullToRefreshListView.onPullToRefreshLisenter() {
			@Override
			public void onPullUpToRefresh() {
				refreshListView.onRefreshFinish();
			}

			@Override
			public void onPullDownToRefresh() {
				refreshListView.onRefreshFinish();
			}
		});
	}

	// 模拟联网加载数据
	private void initData() {
		// 展示进度条
		ViewUtil.showLoading(getActivity());
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);// 休息3秒钟
				} catch (InterruptedException e) {
					// If the sleep is interrupted, the thread falls through and still posts the
					// message, just earlier.
					e.printStackTrace();
				}
				// Posting through the handler moves bindData off the worker thread, which must not
				// touch views.
				handler.sendEmptyMessage(0);// 发送一个空消息
			}
		};
		thread.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ViewUtil.hideLoading();// 隐藏进度条
			bindData();// 让baseAdapter加载数据
		}
	};

}
