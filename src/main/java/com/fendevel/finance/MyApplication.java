/*
 * On creation, stores itself and one HttpService in static fields, fills SystemConfigUtil's screen
 * size and calls StartPageActivity.preInit; before that, the static getters give null. It also
 * holds the share helper, apk_version, downLoadUrl (read by UpdateService) and a comparison of
 * dotted version strings.
 */
package com.fendevel.finance;

import android.app.Application;

import com.dev.http.HttpService;
import com.dev.util.SystemConfigUtil;
import com.fendevel.util.SocialShare;

public class MyApplication extends Application {
	private static MyApplication instance;
	private static HttpService httpService;
	public static SocialShare socialShare;
	public static String apk_version = "";
	public static String downLoadUrl = "";

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		httpService = new HttpService(this);
		SystemConfigUtil.initParamas(this);
		StartPageActivity.preInit(this);
	}

	public static MyApplication getInastance() {
		// socialShare is created on the first call here, not in onCreate.
		if (socialShare == null) {
			socialShare = new SocialShare();
		}
		return instance;
	}

	public static HttpService getHttpService() {
		return httpService;
	}

	/**
	 * True when the server's dotted version is newer, compared number by number: 1.0.10 is newer
	 * than 1.0.9, and 1.1 equals 1.1.0.
	 */
	public static boolean compareAppVersion(String current, String server) {
		String[] cur = current.split("\\.");
		String[] ser = server.split("\\.");
		try {
			for (int i = 0; i < Math.max(cur.length, ser.length); i++) {
				// Parts are parsed only when reached, and a non-numeric part ends with false. For
				// example, 1.0 against 1.1-beta throws on 1-beta, while 2 against 1.x returns
				// false at the first part before x is read.
				int c = i < cur.length ? Integer.parseInt(cur[i].trim()) : 0;
				int s = i < ser.length ? Integer.parseInt(ser[i].trim()) : 0;
				if (s != c) {
					return s > c;
				}
			}
		} catch (NumberFormatException e) {
		}
		return false;
	}
}
