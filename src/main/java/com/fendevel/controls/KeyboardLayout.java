/*
 * Turns height changes of this layout into keyboard events for one listener. On each reported
 * change it calls onKeyBoardStateChange and then onSoftKeyboardShown. A shrink counts as shown,
 * and a growth counts as hidden.
 */
package com.fendevel.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Watches its own height: it shrinks when the soft keyboard shows and grows back when it hides.
 */
public class KeyboardLayout extends RelativeLayout {
	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	private onKybdsChangeListener listener;
	private int space = 0;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The height the keyboard took.
	 */
	public int getSpace() {
		return space;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first sizing (oldh 0), width-only changes and a missing listener report nothing and
		// leave space unchanged.
		if (oldh == 0 || h == oldh || listener == null) {
			return;
		}
		boolean shown = h < oldh;
		// space is only the latest drop: 1800 to 1100 gives 700, a further drop to 1000 gives 100,
		// and any growth gives 0.
		space = shown ? oldh - h : 0;
		listener.onKeyBoardStateChange(shown ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		listener.onSoftKeyboardShown(shown, space);
	}

	public interface onKybdsChangeListener {
		public void onKeyBoardStateChange(int state);

		public void onSoftKeyboardShown(boolean isShowing, int softKeyboardHeight);
	}
}
