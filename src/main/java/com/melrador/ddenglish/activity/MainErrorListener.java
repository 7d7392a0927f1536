/*
 * Handles a failed main activity request with the default error handling alone and makes no screen
 * updates.
 */
package com.melrador.ddenglish.activity;

import com.android.volley.VolleyError;
import com.melrador.ddenglish.network.DefaultResponseErrorListener;

/**
 * 网络请求错误的回调
 */
class MainErrorListener extends DefaultResponseErrorListener {

	final MainActivity activity;
	
	MainErrorListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
	}
}
