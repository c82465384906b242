package com.dev.util;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationUtil {

	/**
	 * Turns shown on property from..to, then hides it and turns hidden in from -to back to from.
	 */
	public static void roateView(final View shown, final View hidden,
			final String property, final float from, final float to) {
		ObjectAnimator out = ObjectAnimator.ofFloat(shown, property, from, to);
		out.setDuration(300);
		out.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				shown.setVisibility(View.GONE);
				hidden.setVisibility(View.VISIBLE);
				ObjectAnimator.ofFloat(hidden, property, -to, from)
						.setDuration(300).start();
			}
		});
		out.start();
	}
}
