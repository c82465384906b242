/*
 * Stand-in for the ToastUtils of the cn.trinea Android common library, which no registry serves:
 * only the member this app calls.
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
