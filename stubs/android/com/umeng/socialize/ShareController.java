/*
 * Stand-in for the controller of the com.umeng.socialize share SDK, which is not rebuilt here. Its
 * share panel is Android's own share chooser, handed the title, the content and the url as text.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.sso.UMSsoHandler;

public class ShareController {
	private final Config config = new Config();

	public Config getConfig() {
		return config;
	}

	public void openShare(Activity activity, String image, String content, String title, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		activity.startActivity(Intent.createChooser(send, title));
	}

	public static class Config {

		/**
		 * No sign-in handler is registered in this stand-in.
		 */
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}
}
