/*
 * Handles a failed picture book detail request with the default error handling alone; unlike the
 * list requests, there is no refresh frame to complete.
 */
package com.melrador.ddenglish.activity;

import com.android.volley.VolleyError;
import com.melrador.ddenglish.network.DefaultResponseErrorListener;

/**
 * 绘本详情请求错误回调
 *
 */
class DetailErrorListener extends DefaultResponseErrorListener {
	
	final PictureBookDetailActivity activity;
	
	DetailErrorListener(PictureBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
	}
}
