/*
 * Footer spinner: a centered image 100 px tall that follows the pull by a set angle, then spins
 * without end while loading, until resetImpl cancels the spin.
 */
package com.dev.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dev.androidutil.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class FootView extends FrameLayout {
	ImageView img;
	ObjectAnimator oa;

	public FootView(Context context) {
		super(context);
		init();
	}

	private void init() {
		
		 img = new ImageView(getContext());
		img.setImageResource(R.drawable.default_ptr_rotate_old);
		FrameLayout.LayoutParams layo = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layo.gravity = Gravity.CENTER;
		layo.height = 100;
		img.setLayoutParams(layo);
		addView(img);
	}

	/**
	 * Sets an absolute angle; the caller derives it from how far the footer is pulled.
	 */
	public void pullToRotation(float rotation) {
		ViewHelper.setRotation(img, rotation);
	}

	/**
	 * One full turn every 800 ms at constant speed, starting from the current angle; oa keeps the
	 * animator so resetImpl can stop it.
	 */
	public void pullToLoadingImpl() {
		oa = ObjectAnimator.ofFloat(img, "rotation",
				img.getRotation(), img.getRotation() + 360f);
		oa.setRepeatCount(ValueAnimator.INFINITE);
		// Each turn starts again from the initial angle.
		oa.setRepeatMode(ValueAnimator.RESTART);
		oa.setDuration(800);
		oa.setInterpolator(new LinearInterpolator());
		oa.start();
	}

	/**
	 * Cancelling leaves the image at whatever angle it had reached.
	 */
	public void resetImpl() {
		if (oa != null && oa.isRunning()) {
			oa.cancel();
		}
	}
}
