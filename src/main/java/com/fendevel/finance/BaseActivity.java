/*
 * Activity base class whose closeActivity simply finishes the activity.
 */
package com.fendevel.finance;

import android.app.Activity;

public class BaseActivity extends Activity {

	public void closeActivity() {
		finish();
	}
}
