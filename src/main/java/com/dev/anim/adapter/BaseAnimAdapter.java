/*
 * Animates list rows the first time they appear. Each row at a position beyond the last animated
 * one is hidden at once, then scaled from 0 to 1 and faded in together over 300 ms. Running
 * animations are kept per row view, keyed by the view's hashCode, so a recycled view bound to a
 * new position ends its old animation first. Delays are staggered from the moment the first row is
 * requested, so the first screenful appears row after row.
 */
package com.dev.anim.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class BaseAnimAdapter extends BaseAdapter {

	/**
	 * -1 until the first getView call, then the wall-clock time that every staggered delay is
	 * measured from.
	 */
	private long mAnimationStartMillis;

	private SparseArray<AnimationInfo> mAnimators;

	/**
	 * Rows at or below this position are returned without animating, so scrolling back up does not
	 * replay them; -1 lets position 0 animate.
	 */
	private int mLastAnimatedPosition;

	private ListView listView;

	public BaseAnimAdapter(ListView l) {
		mAnimators = new SparseArray<BaseAnimAdapter.AnimationInfo>();
		mLastAnimatedPosition = -1;
		listView = l;
		mAnimationStartMillis = -1;
	}

	public BaseAnimAdapter(Context context) {
		this((ListView) null);
	}

	/**
	 * Clearing the map, the position and the start time makes the next getView restart the stagger
	 * from position 0.
	 */
	public void setListView(ListView l) {
		mAnimators = new SparseArray<BaseAnimAdapter.AnimationInfo>();
		mLastAnimatedPosition = -1;
		listView = l;
		mAnimationStartMillis = -1;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// Without setListView, the list is the one asking for its rows.
		if (listView == null && parent instanceof ListView) {
			listView = (ListView) parent;
		}
		if (mAnimationStartMillis == -1) {
			mAnimationStartMillis = System.currentTimeMillis();
		}

		boolean existingAnim = false;
		if (convertView != null) {
			int itemId = convertView.hashCode();
			AnimationInfo info = mAnimators.get(itemId);
			// If the recycled view is still animating for this same position it is left running
			// and not restarted; for another position end() jumps it to its final values before
			// reuse.
			if (info != null) {
				if (info.position != position) {
					info.animator.end();
					mAnimators.remove(itemId);
				} else {
					existingAnim = true;
				}
			}
		}

		if (!existingAnim && position > mLastAnimatedPosition) {
			hideView(convertView);
			animateView(position, parent, convertView);
			mLastAnimatedPosition = position;
		}

		return convertView;
	}

	private void animateView(int position, final ViewGroup parent,
			final View view) {
		Animator[] childAnimators = getAnimators(parent, view);
		Animator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(concatAnimators(childAnimators, alphaAnimator));
		set.setStartDelay(calculateAnimationDelay());
		set.setDuration(300);
		set.start();
		mAnimators.put(view.hashCode(),
				new AnimationInfo(position, set));
	}

	/**
	 * Needs listView to be set. For position 0, mLastAnimatedPosition is still -1, so the delay is
	 * 150 ms minus the time since the start; for position 2 it is 150 + 2 * 300 = 750 ms minus
	 * that time. Once more rows have animated than fit on screen plus one, the delay is a fixed
	 * 300 ms. Negative delays become 0.
	 */
	private long calculateAnimationDelay() {
		int numberOfItems = listView.getLastVisiblePosition()
				- listView.getFirstVisiblePosition();

		long delay;
		long duration = 300;
		if (numberOfItems + 1 < mLastAnimatedPosition) {
			delay = 300;
		} else {
			long delaySinceStart = (mLastAnimatedPosition + 1) * duration;
			delay = (mAnimationStartMillis + 150 + delaySinceStart - System
					.currentTimeMillis());
		}

		return Math.max(0, delay);
	}

	private Animator[] concatAnimators(Animator[] childAnimators,
			Animator alphaAnimator) {
		Animator[] mAnimators = new Animator[childAnimators.length + 1];
		for (int i = 0; i < childAnimators.length; ++i)
			mAnimators[i] = childAnimators[i];
		mAnimators[mAnimators.length - 1] = alphaAnimator;
		return mAnimators;
	}

	/**
	 * The returned animators play together with the fade and share its duration and delay.
	 */
	public Animator[] getAnimators(ViewGroup parent, View item) {

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(item, "scaleX", 0.0f, 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(item, "scaleY", 0.0f, 1.0f);
		return new ObjectAnimator[] { scaleX, scaleY };
	}

	/**
	 * A zero-length animation sets alpha to 0 right away, so a delayed row does not show at full
	 * opacity before its fade starts.
	 */
	private void hideView(View view) {
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0);
		AnimatorSet zeroAnimator = new AnimatorSet();
		zeroAnimator.play(alphaAnimator);
		zeroAnimator.setDuration(0);
		zeroAnimator.start();
	}

	private class AnimationInfo {
		public int position;
		public Animator animator;

		public AnimationInfo(int position, Animator animator) {
			this.position = position;
			this.animator = animator;
		}
	}
}
