/*
 * Stand-in for the sign-in handler of the com.umeng.socialize share SDK, which is not rebuilt here:
 * the one member this app calls. No sign-in is done, so there is nothing to complete.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
