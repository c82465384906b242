package com.fendevel.finance;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dev.controls.PullToRefreshListView;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;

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

	/** A pull-up released past its mark: the list's touch handling sets these two, then loads. */
	public static void pullUp(PullToRefreshListView list) {
		release(list, false, PullToRefreshListView.State.LoadiingDownState);
	}

	/** A pull-down released past its mark. */
	public static void pullDown(PullToRefreshListView list) {
		release(list, true, PullToRefreshListView.State.LoadingUpState);
	}

	private static void release(PullToRefreshListView list, boolean down, PullToRefreshListView.State state) {
		try {
			for (String name : new String[] { "isFirstMode", "isPullDown" }) {
				Field field = PullToRefreshListView.class.getDeclaredField(name);
				field.setAccessible(true);
				field.setBoolean(list, down);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		list.setState(state);
	}
}
