/*
 * When the feedback reply dialog is confirmed, opens the feedback screen and passes it the answer
 * that the feedback check saved in the main activity's config under "answer".
 */
package com.melrador.ddenglish.activity;

import android.content.Intent;

import com.melrador.ddenglish.dialog.ConfirmListener;

/**
 * 反馈提示框处理
 *
 */
class FeedbackDialogCallback implements ConfirmListener {
	
	final MainFeedbackListener listener;
	
	FeedbackDialogCallback(MainFeedbackListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConfirm() {
		// 确定后进入到反馈页面
		Intent intent = new Intent(listener.activity, FeedBackDDEnglishActivity.class);
		intent.putExtra("answer", listener.activity.config.getString("answer"));
		listener.activity.startActivity(intent);
	}
	
}
