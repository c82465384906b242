/*
 * Keeps at most one non-cancelable loading dialog in a static field: showLoading first dismisses
 * any earlier one, and hideLoading does nothing when none is held.
 */
package com.dev.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal loading indicator at a time.
 */
public class ViewUtil {
	private static ProgressDialog loading;

	public static void showLoading(Context context) {
		hideLoading();
		loading = new ProgressDialog(context);
		loading.setMessage("正在加载...");
		loading.setCancelable(false);
		loading.show();
	}

	public static void hideLoading() {
		if (loading != null) {
			if (loading.isShowing()) {
				loading.dismiss();
			}
			loading = null;
		}
	}
}
