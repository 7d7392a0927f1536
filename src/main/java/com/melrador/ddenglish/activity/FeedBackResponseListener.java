/*
 * Handles the server reply to a feedback submission. On success it saves the returned feedbackId
 * and the submitted text in themeConfig, resets the stored answer, and clears the input field. On
 * failure it shows an error toast. The loading dialog is closed in both cases.
 */
package com.melrador.ddenglish.activity;

import android.app.Dialog;

import com.android.volley.Response;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.network.ResponseMessage;
import com.melrador.ddenglish.utils.AppUtils;
import com.melrador.ddenglish.utils.StringUtils;

class FeedBackResponseListener implements Response.Listener<ResponseMessage> {
    final FeedBackDDEnglishActivity activity;
    private final Dialog dialog;

    FeedBackResponseListener(FeedBackDDEnglishActivity feedBackDDEnglishActivity, Dialog loadingDialog) {
        this.activity = feedBackDDEnglishActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public void onResponse(ResponseMessage responseMessage) {
        handleResponse(responseMessage);
    }

    public void handleResponse(ResponseMessage responseMessage) {
        if (responseMessage.isSuccess()) {
            this.activity.showToast("提交反馈成功!");
            // The feedbackId is read from the raw response and cast to String, so a non-string
            // value would throw here.
            String feedId = (String) AppUtils.getValue(responseMessage.getResponse(), "feedbackId");
            this.activity.themeConfig.putString("feedbackId", feedId);
            // The text is read from the input field before the field is cleared below. Reversing
            // the order would store an empty string.
            this.activity.themeConfig.putString("feedbackContent", this.activity.feedbackEdit.getText().toString());
            // The stored answer is reset to an empty string, so an answer kept for earlier
            // feedback is cleared.
            this.activity.themeConfig.putString("answer", "");
            this.activity.feedbackEdit.setText("");
        } else {
            ResponseMessage.Result result = responseMessage.getResult();
            // With no result or no message, the toast reads the unknown-error text plus ":" and
            // the code when a result exists.
            if (result == null || StringUtils.isEmpty(result.getMsg())) {
                this.activity.showToast(this.activity.getString(R.string.error_unkown)
                        + (result != null ? ":" + result.getCode() : ""));
            } else {
                this.activity.showToast(result.getMsg());
            }
        }
        // The dialog is dismissed without a null check, so it must be non-null.
        this.dialog.dismiss();
    }
}
