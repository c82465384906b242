package com.dev.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * Screen size, network state and app version.
 */
public class SystemConfigUtil {
	public static int screen_w = 0;
	public static int screen_h = 0;

	public static void initParamas(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screen_w = dm.widthPixels;
		screen_h = dm.heightPixels;
	}

	/**
	 * The type of the active network, or -1 when none is connected.
	 */
	public static int getConnectedType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return info.getType();
		}
		return -1;
	}

	/**
	 * The versionName of the manifest.
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
