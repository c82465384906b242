/*
 * Every getter reads one key of one private preference file and falls back to an empty string or
 * false when the key is absent. Every setter, and logOut, writes with commit, which blocks until
 * the file is written.
 */
package com.fendevel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendevel.finance.MyApplication;

/**
 * The signed-in user, kept in the app's SharedPreferences. The calls without a Context go through
 * the application.
 */
public class UserUtil {
	/**
	 * These are the stored key names; renaming one leaves values saved earlier under the old name
	 * unread.
	 */
	private static final String PREFS = "user";
	private static final String HEAD_URL = "head_url";
	private static final String LOGIN_STATUS = "login_status";
	private static final String PHONE = "phone";
	private static final String ALIAS = "alias";
	private static final String USER_ID = "user_id";
	private static final String TOKEN = "token";
	private static final String DEFAULT_HEAD = "default_head";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static SharedPreferences prefs() {
		// MyApplication.getInastance returns null before the application's onCreate has run, and
		// its first call also creates the shared SocialShare.
		return prefs(MyApplication.getInastance());
	}

	public static String getHeadUrl() {
		return prefs().getString(HEAD_URL, "");
	}

	public static void setHeadUrl(String url) {
		prefs().edit().putString(HEAD_URL, url).commit();
	}

	public static boolean getLoginStatus() {
		return prefs().getBoolean(LOGIN_STATUS, false);
	}

	public static void setLoginStatus(boolean status) {
		prefs().edit().putBoolean(LOGIN_STATUS, status).commit();
	}

	/**
	 * The Context variants work with any Context of the app, since the same file name and mode
	 * give the same preferences.
	 */
	public static String getUserPhone(Context context) {
		return prefs(context).getString(PHONE, "");
	}

	public static void setUserPhone(Context context, String phone) {
		prefs(context).edit().putString(PHONE, phone).commit();
	}

	public static String getUserAlias(Context context) {
		return prefs(context).getString(ALIAS, "");
	}

	public static void setUserAlias(Context context, String alias) {
		prefs(context).edit().putString(ALIAS, alias).commit();
	}

	public static String getUserId(Context context) {
		return prefs(context).getString(USER_ID, "");
	}

	public static void setUserId(Context context, String id) {
		prefs(context).edit().putString(USER_ID, id).commit();
	}

	public static String getToken(Context context) {
		return prefs(context).getString(TOKEN, "");
	}

	public static boolean getIsDefaultUserHead() {
		return prefs().getBoolean(DEFAULT_HEAD, false);
	}

	public static void setDefaultUserHead(boolean isDefault) {
		prefs().edit().putBoolean(DEFAULT_HEAD, isDefault).commit();
	}

	/**
	 * Signs out. The phone stays, so the log-in screen can fill it in.
	 */
	public static void logOut() {
		// One commit sets login to false and removes the id, alias and head URL together; the
		// token and the default-head flag are left as they were.
		prefs().edit().putBoolean(LOGIN_STATUS, false).remove(USER_ID).remove(ALIAS)
				.remove(HEAD_URL).commit();
	}
}
