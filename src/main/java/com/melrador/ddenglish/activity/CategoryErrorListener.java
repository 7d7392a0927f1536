/*
 * Handles a failed category request: the default error handling runs, then the pull-to-refresh
 * frame is marked complete so the header closes.
 */
package com.melrador.ddenglish.activity;

import com.android.volley.VolleyError;
import com.melrador.ddenglish.network.DefaultResponseErrorListener;

/**
 * 目录请求错误处理
 *
 */
class CategoryErrorListener extends DefaultResponseErrorListener {
	
	final PictureBookActivity activity;
	
	CategoryErrorListener(PictureBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		
		//刷新完成
		activity.ptrFrame.refreshComplete();
	}
}
