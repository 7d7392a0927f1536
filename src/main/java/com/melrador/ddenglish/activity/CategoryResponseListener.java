/*
 * Handles the category list reply. On success it refills the activity's category list and notifies
 * the category adapter. Otherwise a toast shows the server message, or the unknown-error text with
 * the result code. Either way the pull-to-refresh frame is completed.
 */
package com.melrador.ddenglish.activity;

import com.android.volley.Response;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.Category;
import com.melrador.ddenglish.network.ResponseMessage;
import com.melrador.ddenglish.utils.StringUtils;

/**
 * 目录请求回调
 *
 */
class CategoryResponseListener implements Response.Listener<ResponseMessage> {
	
	final PictureBookActivity activity;
	
	CategoryResponseListener(PictureBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseMessage rm) {
		if (rm.isSuccess()) {
			
			// The same list object is cleared and refilled rather than swapped, and only then is
			// the adapter notified.
			activity.categories.clear();
			activity.categories.addAll(rm.getListData(Category.class));
			
			activity.categoryAdapter.notifyDataSetChanged();
			
		} else {
			
			ResponseMessage.Result result = rm.getResult();
			if (result != null && !StringUtils.isEmpty(result.getMsg())) {
				activity.showToast(result.getMsg());
			} else {
				String error = AppContext.app.getString(R.string.error_unkown);
				if (result != null) {
					error += ":" + result.getCode();
				}
				activity.showToast(error);
			}
		}
		
		//刷新完成
		activity.ptrFrame.refreshComplete();
	}
}
