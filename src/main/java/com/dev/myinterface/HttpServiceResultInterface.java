package com.dev.myinterface;

import com.android.volley.VolleyError;

/**
 * Answer of a request sent through HttpService.
 */
public interface HttpServiceResultInterface {
	public void onSuccess(String result);

	public void onFailure(VolleyError error);
}
