/*
 * Each instance makes one share controller; showSocialShare passes the activity, image, content,
 * title and url straight to it, and getmController returns that same controller.
 */
package com.fendevel.util;

import android.app.Activity;

import com.umeng.socialize.ShareController;

/**
 * Opens the share SDK's panel.
 */
public class SocialShare {
	private final ShareController mController = new ShareController();

	public void showSocialShare(Activity activity, String image, String content, String title,
			String url) {
		mController.openShare(activity, image, content, title, url);
	}

	public ShareController getmController() {
		return mController;
	}
}
