/*
 * Clicks a MyImageViw and reads pixels along row 10 of its drawable's bitmap. After one click,
 * count must reach 7 and the strips must show BG2; after a second click they must show BG1. The
 * one-argument constructor must behave the same way.
 */
package com.dev.controls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.dev.util.SystemConfigUtil;
import com.fendevel.finance.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** MyImageViw draws on a canvas: native graphics, so that the drawn pixels can be read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyImageViwTest {
	private static final int BG1 = 0xff1565c0;
	private static final int BG2 = 0xff2e7d32;

	@Test
	public void aClickDrawsBg2InSixStripsAndTheNextClickBg1() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		final MyImageViw view = new MyImageViw(activity, null);
		// screen_w is the width SystemConfigUtil.initParamas stores; at 480 a strip is 80, so the
		// probes sit at x 478, 0, 280 and later 80.
		final int strip = SystemConfigUtil.screen_w / 6;
		view.performClick();
		StandIn.waitFor(() -> view.count == 7 && pixel(view, 6 * strip - 2) == BG2);
		assertEquals(BG2, pixel(view, 0));
		assertEquals(BG2, pixel(view, 3 * strip + strip / 2));

		view.performClick();
		StandIn.waitFor(() -> view.count == 7 && pixel(view, 6 * strip - 2) == BG1);
		assertEquals(BG1, pixel(view, strip));
	}

	@Test
	public void aViewMadeInCodeFlipsToo() {
		final MyImageViw view = new MyImageViw(Robolectric.setupActivity(Activity.class));
		view.performClick();
		StandIn.waitFor(() -> view.count == 7 && pixel(view, 0) == BG2);
	}

	private static int pixel(MyImageViw view, int x) {
		// Fails with ClassCastException unless the drawable is a BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(x, 10);
	}
}
