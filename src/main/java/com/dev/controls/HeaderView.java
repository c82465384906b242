/*
 * Header for the pull-to-refresh list, inflated from a layout, with an arrow image, a state text
 * and a tips text. The pull, release, loading and reset methods each set the state text and rotate
 * the arrow. oa keeps the last release or loading animator so resetImpl can cancel it before
 * snapping the arrow back to 0.
 */
package com.dev.controls;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.androidutil.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class HeaderView extends FrameLayout {
	ImageView pull_img;
	TextView tipsTextView, pull_state;
	ObjectAnimator oa;

	public HeaderView(Context context) {
		super(context);
		init();
	}

	public void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.headerview_layout,
				this);
		pull_img = (ImageView) findViewById(R.id.header_pull_img);
		pull_state = (TextView) findViewById(R.id.pull_state);

		tipsTextView = (TextView) findViewById(R.id.tips);
	}

	/**
	 * Turns the arrow from its current angle to 180 degrees once the pull passes the refresh
	 * point.
	 */
	public void pullToRefreshImpl() {
		pull_state.setText("松开刷新数据...");
		ObjectAnimator.ofFloat(pull_img, "Rotation", pull_img.getRotation(),
				180f).start();
		Log.e("pullToRefreshImpl", "ccc");
	}

	public void releaseToRefreshImpl() {
		pull_state.setText("下拉刷新数据...");
		oa = ObjectAnimator.ofFloat(pull_img, "Rotation",
				pull_img.getRotation(), 0f);
		oa.start();
	}

	/**
	 * Loops from the current angle to 360 with no end, at constant speed.
	 */
	public void pullToLoadingImpl() {
		pull_state.setText("正在刷新数据...");
		oa = ObjectAnimator.ofFloat(pull_img, "Rotation",
				pull_img.getRotation(), 360f);
		oa.setRepeatCount(ValueAnimator.INFINITE);
		oa.setInterpolator(new LinearInterpolator());
		oa.start();
	}

	/**
	 * Cancelling first keeps a running loop from overwriting the 0 degree angle set below.
	 */
	public void resetImpl() {
		pull_state.setText("下拉刷新数据...");
		if (oa != null) {
			oa.cancel();
		}
		ViewHelper.setRotation(pull_img, 0f);
	}

	public void setTip(String s) {
		tipsTextView.setText(s);
	}
}
