package com.fendevel.finance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dev.controls.PullToRefreshListView;
import com.nineoldandroids.animation.ValueAnimator;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowInstrumentation;

import stub.ApiServer;

/**
 * The stand-in API server and the wait for its answers, shared by the tests; the tests that talk
 * to the server extend it.
 */
public abstract class StandIn {

	@BeforeClass
	public static void startServer() {
		server();
	}

	/** Windows open as on a phone that a finger works: in touch mode, with no row selected. */
	@Before
	public void touchMode() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	/** nineoldandroids keeps running animations in static lists that would stall later tests. */
	@After
	public void stopAnimations() {
		ValueAnimator.clearAllAnimations();
	}

	public static ApiServer server() {
		try {
			return ApiServer.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper, 20 ms of its clock at a time, until the condition holds while the server
	 * answers; fails after 10 s.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no answer in time");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's pull up from near the bottom, released past its mark. */
	public static void pullUp(PullToRefreshListView list) {
		pull(list, true);
	}

	/** A finger's pull down from near the top, released past its mark. */
	public static void pullDown(PullToRefreshListView list) {
		pull(list, false);
	}

	/**
	 * A pull starts only when the drag begins at the last row (up) or the first (down), so the rows
	 * are dragged there first, the list left to settle before each drag. The pull's release is not
	 * idled after.
	 */
	private static void pull(PullToRefreshListView list, boolean up) {
		float y = up ? list.getHeight() - 50 : 50;
		float distance = up ? -300 : 300;
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			if (up ? list.isLastItemVisible() : list.isFirstItemVisible()) {
				break;
			}
			drag(list, y, distance);
		}
		drag(list, y, distance);
	}

	/** Down, ten moves 16 ms apart over the distance, and up, dispatched to the view. */
	private static void drag(View view, float y, float distance) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
					MotionEvent.ACTION_MOVE, 100, y + distance * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				100, y + distance, 0));
	}
}
