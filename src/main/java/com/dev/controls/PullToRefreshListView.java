/*
 * Wraps a ListView between a header and a footer in a vertical layout, and scrolls the whole
 * layout to pull either one into view. At rest the layout is scrolled down by the header's height,
 * which hides the header. onInterceptTouchEvent decides from the list's position and the drag
 * direction whether to take the gesture. onTouchEvent then follows the finger at half speed, and
 * on release setState starts a top load, starts a bottom load or returns to rest. scrollTo(int)
 * tilts the header, or turns and moves the footer, as the scroll changes; callers hear of loads
 * through onPullToRefreshLisenter and call onRefreshFinish when done.
 */
package com.dev.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

@SuppressLint("NewApi")
public class PullToRefreshListView extends LinearLayout {
	/**
	 * SoonUpState at rest or on a short pull, SoonFinishState once pulled past the top, the two
	 * loading states while refreshing; LoadingNotingState only passes through setState, which sets
	 * SoonUpState.
	 */
	State state;
	HeaderView headerView;
	/**
	 * 0 until the first layout, when onLayout reads the measured header height.
	 */
	float headerHeight;
	ListView mListView;
	ObjectAnimator oa;
	FootView footView;
	/**
	 * A second header that is put inside the list while a top refresh runs.
	 */
	HeaderView listHeaderView;

	/**
	 * True when the current gesture pulls at the top, false at the bottom; scrollTo uses it to
	 * choose between the header and the footer effects.
	 */
	private boolean isFirstMode = true;

	/**
	 * downY is where the gesture began, lastDownY the previous event's y, instanceY the total
	 * drag.
	 */
	private float downY;
	private float lastDownY;
	private float instanceY;

	/**
	 * Footer y after the first layout; the footer counts as fully pulled when it is back at this
	 * y.
	 */
	private float footView_y;
	/**
	 * Scroll offset at ACTION_DOWN; moves are applied relative to it.
	 */
	private float lastScrollY;

	/**
	 * Which side last started loading, so LoadingNotingState resets the matching view.
	 */
	private boolean isPullDown = true;

	onPullToRefreshLisenter onPullToRefreshLisenter;
	private ListAdapter _adapter;

	private boolean isCanPullDown = true;
	private boolean isCanPullUp = true;

	private int footView_pos = 0;

	/**
	 * Takes a View visibility constant and applies it to the footer.
	 */
	public void setStatus(int status) {
		footView.setVisibility(status);
	}

	public ListView getListView() {
		return mListView;
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		headerView = new HeaderView(getContext());
		headerHeight = headerView.getHeight();
		footView = new FootView(getContext());
		mListView = new ListView(getContext());
		// The list's own overscroll glow does not compete with the pull.
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// The footer is 200 px tall.
		addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(mListView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(footView, LayoutParams.MATCH_PARENT, 200);

		listHeaderView = new HeaderView(getContext());
		// Posted so getBottom is read after the footer has been laid out.
		footView.post(new Runnable() {

			public void run() {
				footView_pos = footView.getBottom();
			}
		});
		state = State.SoonUpState;
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
		this._adapter = adapter;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The list takes the whole height, so with the header and footer added the content is
		// taller than this layout and scrolling reveals them; scrolling to the header height hides
		// the header.
		if (changed) {
			mListView.getLayoutParams().height = getHeight();
			scrollTo(0, headerView.getHeight());
			headerHeight = headerView.getHeight();
			if (footView_y == 0) {
				footView_y = footView.getY();
			}

		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While the top refresh animation runs, every touch goes to the list.
		if (state == State.LoadingUpState && oa != null && oa.isRunning()) {
			return false;
		}

		boolean flag = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a settling scroll, so the finger takes over from the current offset.
			if (state != State.LoadingUpState && oa != null && oa.isRunning()) {
				oa.cancel();
			}
			headerView.resetImpl();
			lastDownY = ev.getY();
			instanceY = 0;
			downY = ev.getY();
			lastScrollY = getScrollY();
			break;
		case MotionEvent.ACTION_MOVE: {
			float offsetY = ev.getY() - lastDownY;
			lastDownY = ev.getY();
			instanceY += offsetY;
			if (state == State.LoadingUpState
					|| state == State.LoadiingDownState) {
				flag = false;
			} else if (Math.abs(instanceY) < 4) {
				flag = false;
			} else if (isFirstItemVisible() && offsetY >= 0) {
				isFirstMode = true;
				flag = isCanPullDown();
			} else if (isFirstItemVisible() &&offsetY < 0&&  getScrollY()<headerHeight) {
				moveToPosition(headerHeight);
				flag = false;
			} else if (isLastItemVisible() && offsetY <= 0) {
				isFirstMode = false;
				flag = isCanPullUp();

			}
		}
			return flag;
		case MotionEvent.ACTION_UP:
			if (state != State.LoadingUpState) {
				moveToPosition(headerHeight);
			}
			break;
		}
		if (!flag) {
			flag = super.onInterceptTouchEvent(ev);
		}
		return flag;
	}

	/**
	 * Returns true for every event, so the whole gesture stays here once intercepted.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP: {
			// Scroll 0 shows the whole header; below 0 the pull went past it, which starts a top
			// load. At the bottom, a footer back at its home y starts a bottom load.
			if (getScrollY() < 0) {
				state = State.LoadingUpState;
				isPullDown = true;
				setState(state);
			} else if (!isFirstMode && footView.getY() == footView_y) {
				state = State.LoadiingDownState;
				isPullDown = false;
				setState(state);
			} else {
				state = State.LoadingNotingState;
				setState(state);
			}
		}
			break;
		case MotionEvent.ACTION_MOVE:
			// The scroll moves half as far as the finger. With headerHeight 120 and lastScrollY
			// 120, a 300 px drag down gives 120 - 150 = -30, past 0, so the arrow turns to the
			// refresh position.
			instanceY = event.getY() - downY;
			lastDownY = event.getY();
			// In top mode the scroll is capped at the header height, so dragging up cannot move
			// past rest; in bottom mode it is floored there.
			if (isFirstMode && (lastScrollY - instanceY / 2) > headerHeight) {

				scrollTo((int) headerHeight);
			} else {
				scrollTo((int) (lastScrollY - instanceY / 2));
				if (!isFirstMode && (lastScrollY - instanceY / 2) < headerHeight) {
					scrollTo((int) headerHeight);
				} else {
					scrollTo((int) (lastScrollY - instanceY / 2));
					// Crossing scroll 0 in either direction switches the state and turns the
					// arrow.
					if (getScrollY() <= 0 && state == State.SoonUpState) {
						state = State.SoonFinishState;
						headerView.pullToRefreshImpl();
					} else if (getScrollY() > 0
							&& state == State.SoonFinishState) {
						state = State.SoonUpState;
						headerView.releaseToRefreshImpl();
					}
				}
			}
			break;
		}
		return true;
	}

	public void setState(State state) {
		switch (state) {
		case LoadingNotingState:
			if (isPullDown) {
				headerView.resetImpl();
				headerView.setVisibility(VISIBLE);
				mListView.removeHeaderView(listHeaderView);
				listHeaderView.resetImpl();
			} else {
				footView.resetImpl();
			}

			// Animates back when the top of the list shows, otherwise jumps there.
			if (isFirstItemVisible()) {
				moveToPosition(headerHeight);
			} else {
				scrollTo(0, (int) headerHeight);
			}
			if (!isFirstMode && footView.getY() < (getHeight()+footView.getHeight())) {
				resetPullUp();
			}
			this.state = State.SoonUpState;
			break;
		case LoadingUpState:
			headerView.setVisibility(GONE);
			// ListView documents that on older platform versions addHeaderView may only be called
			// before an adapter is set, hence the adapter is cleared and set again around it.
			mListView.setAdapter(null);
			// the loading header is shown as a list header while refreshing
			mListView.addHeaderView(listHeaderView);
			mListView.setAdapter(_adapter);

			listHeaderView.pullToLoadingImpl();
			moveToPosition(0);
			if (onPullToRefreshLisenter != null) {
				onPullToRefreshLisenter.onPullDownToRefresh();
			}
			break;
		case LoadiingDownState:
			// Pins the footer at its home y, starts its spin, then tells the listener.
			footView.setY(footView_y);

			footView.pullToLoadingImpl();
			if (onPullToRefreshLisenter != null) {
				onPullToRefreshLisenter.onPullUpToRefresh();
			}
			break;
		case SoonUpState:
			break;
		case SoonFinishState:
			break;
		}

	}

	/**
	 * An empty list counts as at the top. Positions up to 1 are accepted to allow for the list
	 * header added during a refresh.
	 */
	public boolean isFirstItemVisible() {
		boolean result = false;
		if (mListView.getChildCount() == 0) {
			result = true;
		} else if (mListView.getFirstVisiblePosition() <= 1) {
			final View firstVisibleChild = mListView.getChildAt(0);
			if (firstVisibleChild != null) {
				Log.e("isfrist", " "
						+ (firstVisibleChild.getTop() >= mListView.getTop()
								- headerView.getHeight()));
				result = firstVisibleChild.getTop() >= mListView.getTop()
						- headerView.getHeight();
			}
		}
		return result;
	}

	/**
	 * An empty list counts as at the bottom; otherwise the last visible row must be one of the
	 * last two, and its bottom at least headerHeight above the list's bottom.
	 */
	public boolean isLastItemVisible() {
		boolean result = false;
		if (mListView.getChildCount() == 0) {

			result = true;
		} else {
			final int lastItemPosition = mListView.getCount() - 1;
			final int lastVisiblePosition = mListView
					.getLastVisiblePosition();

			if (lastVisiblePosition >= lastItemPosition - 1) {
				final int childIndex = lastVisiblePosition
						- mListView.getFirstVisiblePosition();
				final View lastVisibleChild = mListView.getChildAt(childIndex);
				if (lastVisibleChild != null) {
					Log.e("isbottom", " "
							+ (lastVisibleChild.getBottom() <=mListView.getBottom()
									- headerHeight));
					result = (lastVisibleChild.getBottom()) <=(mListView.getBottom()
							- headerHeight);
				}
			}
		}
		return result;
	}

	public void resetPullUp() {
		// Slides the footer 200 px down unless it already sits at least headerHeight below its
		// home y.
		if (footView.getY() >= footView_y + headerHeight) {
		} else {
			ObjectAnimator.ofFloat(footView, "y", footView.getY(),
					footView.getY() + 200).start();
		}
	}

	/**
	 * The angle reduces to y / headerHeight * 90. With headerHeight 120 and y 60 the header tilts
	 * 45 degrees and moves down 120 * 45² / 2 / 8100 = 15 px; at y 0 or below, or in bottom mode,
	 * both are 0. In bottom mode past rest the layout stays at headerHeight and the footer moves
	 * instead; at y = 2 * headerHeight it reaches its home y.
	 */
	public void scrollTo(int y) {
		if (!isFirstMode && y >= headerHeight) {
			super.scrollTo(0, (int) headerHeight);
			if (footView.getY() >= footView_y) {
				float rotationDegree = 90 - (90 - y / headerHeight * 90);
				footView.pullToRotation(rotationDegree);
				ViewHelper.setY(footView, footView_y - y + headerHeight * 2);
			} else {
				ViewHelper.setY(footView, footView_y);
			}
		} else {
			super.scrollTo(0, y);
			float rotationDegree = 90 - (90 - y / headerHeight * 90);
			float translationY = headerHeight
					* (float) (Math.pow(rotationDegree, 2)) / 2 / 90 / 90;
			if (rotationDegree <= 0 || !isFirstMode) {
				translationY = 0;
				rotationDegree = 0;
			}

			ViewHelper.setRotationX(headerView, rotationDegree);
			ViewHelper.setTranslationY(headerView, translationY);
		}
	}

	/**
	 * Does nothing if already there. Each frame goes through scrollTo(int) so the header and
	 * footer effects follow, and oa is kept so a new touch can cancel it.
	 */
	public void moveToPosition(float y) {
		if (y == getScrollY()) {
			return;
		}
		oa = ObjectAnimator.ofFloat(this, "scrollTo", getScrollY(), y);
		oa.setInterpolator(new LinearInterpolator());
		oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue("scrollTo");
				scrollTo((int) f);

			}
		});
		oa.start();
	}

	/**
	 * Owners call this when loading ends; it resets the side that loaded and returns to rest.
	 */
	public void onRefreshFinish() {
		state = State.LoadingNotingState;
		setState(state);
	}

	public enum State {
		SoonUpState, SoonFinishState, LoadingNotingState, LoadingUpState, LoadiingDownState
	}

	public void setOnPullToRefreshLisenter(
			onPullToRefreshLisenter onPullToRefreshLisenter) {
		this.onPullToRefreshLisenter = onPullToRefreshLisenter;
	}

	public interface onPullToRefreshLisenter {
		void onPullUpToRefresh();

		void onPullDownToRefresh();
	}

	/**
	 * Read by onInterceptTouchEvent; false leaves top drags to the list, as isCanPullUp does for
	 * bottom drags.
	 */
	public boolean isCanPullDown() {
		return isCanPullDown;
	}

	public void setCanPullDown(boolean isCanPullDown) {
		this.isCanPullDown = isCanPullDown;
	}

	public boolean isCanPullUp() {
		return isCanPullUp;
	}

	public void setCanPullUp(boolean isCanPullUp) {
		this.isCanPullUp = isCanPullUp;
	}

}
