/*
 * Handles the picture book detail reply. On success it stores the detail on the activity and
 * builds a detail pager adapter from it, the image loader and the book list. It then shows the
 * bottom layout for going back to the contents and plays background music from the base path
 * joined to the mp3 name. On failure it toasts the server message or the unknown-error text.
 */
package com.melrador.ddenglish.activity;

import android.view.View;

import com.android.volley.Response;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.adapter.PictureBookDetailAdapter;
import com.melrador.ddenglish.domain.PictureBookDetail;
import com.melrador.ddenglish.network.ResponseMessage;
import com.melrador.ddenglish.utils.StringUtils;

/**
 * 绘本详情请求回调
 *
 */
class DetailResponseListener implements Response.Listener<ResponseMessage> {
	
	final PictureBookDetailActivity activity;
	
	DetailResponseListener(PictureBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseMessage rm) {
		if (rm.isSuccess()) {
			// The raw response is written only when debug logging is on.
			if (PictureBookDetailActivity.logger.isDebugEnabled()) {
				PictureBookDetailActivity.logger.debug(rm.getResponse());
			}
			// The detail must be stored before the adapter is built, since the adapter and the
			// audio path both read it.
			activity.bookDetail = rm.getSimpleData(PictureBookDetail.class);
			activity.adapter = new PictureBookDetailAdapter(activity.bookDetail, 
					activity.context, activity.imageLoader, activity.pictureBooks);
			activity.viewPager.setAdapter(activity.adapter);
			
			// 显示回到目录
			activity.bottomLayout.setVisibility(View.VISIBLE);
			
			// 播放背景音乐
            activity.playAudio(activity.bookDetail.getBasePath() + activity.bookDetail.getMp3Name(), false);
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
	}
}
