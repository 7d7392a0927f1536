/*
 * Handles the reply to the check for feedback answers. On success it reads answer and needHint
 * from the response and saves the answer in the activity's config. When a hint is needed, it shows
 * a dialog whose confirm opens the feedback screen. Failures show the server message or the
 * unknown-error text with the code.
 */
package com.melrador.ddenglish.activity;

import com.android.volley.Response;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.dialog.FeedbackDialog;
import com.melrador.ddenglish.network.ResponseMessage;
import com.melrador.ddenglish.utils.AppUtils;
import com.melrador.ddenglish.utils.StringUtils;

/**
 * 检查是否有反馈回复的回调
 */
class MainFeedbackListener implements Response.Listener<ResponseMessage> {

	final MainActivity activity;
	
	MainFeedbackListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseMessage rm) {
		if (rm.isSuccess()) {
			// 获取是否有回复
			String answer = null;
			// If reading or casting the answer throws, the reply is dropped quietly, and nothing
			// is saved or shown.
			try {
				answer = (String) AppUtils.getValue(rm.getResponse(), "answer");
			} catch (Exception e) {
				// ignore
				return;
			}
			
			boolean needHint = (Boolean) AppUtils.getValue(rm.getResponse(), "needHint");
			
			// 保存应答到应用配置中
			activity.config.putString("answer", answer);
			
			if (needHint) {
				// 显示提示,确定后进入到反馈页面
				FeedbackDialog dialog = new FeedbackDialog(activity, new FeedbackDialogCallback(this));
				dialog.setTopText("提示");
				dialog.setMessageText("您的反馈有回复了,是否立即去查看");
				dialog.show();
			}
		} else {
			
			ResponseMessage.Result result = rm.getResult();
			if (result != null && !StringUtils.isEmpty(result.getMsg())) {
				activity.showToast(result.getMsg());
			} else {
				String error = activity.getString(R.string.error_unkown);
				if (result != null) {
					error += ":" + result.getCode();
				}
				activity.showToast(error);
			}
		}
	}
}
