/*
 * Applies a successful press-list response to the textbook screen, or shows an error toast. It
 * then closes the loading dialog and ends the pull-to-refresh in every case.
 */
package com.melrador.ddenglish.activity;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Response;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.Presses;
import com.melrador.ddenglish.network.ResponseMessage;
import com.melrador.ddenglish.utils.StringUtils;

class PressesResponseListener implements Response.Listener<ResponseMessage> {
    final TextBookActivity activity;
    private final Dialog dialog;

    PressesResponseListener(TextBookActivity textBookActivity, Dialog loadingDialog) {
        this.activity = textBookActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public void onResponse(ResponseMessage responseMessage) {
        handleResponse(responseMessage);
    }

    public void handleResponse(ResponseMessage responseMessage) {
        if (responseMessage.isSuccess()) {
            if (TextBookActivity.LOGGER.isDebugEnabled()) {
                TextBookActivity.LOGGER.debug("获取所有版本:" + responseMessage);
            }
            // The presses list is refilled in place and the existing pressAdapter is notified,
            // whereas the book list gets a new adapter.
            this.activity.presses.clear();
            this.activity.presses.addAll(responseMessage.getListData(Presses.class));
            //每次请求后记得刷新
            this.activity.pressAdapter.notifyDataSetChanged();
            // When no presses come back, the empty placeholder is shown.
            if (this.activity.presses.size() < 1) {
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                this.activity.emptyLayout.setVisibility(View.GONE);
            }
            // With canSelectEdition true, the next pull-to-refresh reloads presses. The list icon
            // is hidden and the title asks the user to pick an edition.
            this.activity.canSelectEdition = true;
            this.activity.listImage.setVisibility(View.INVISIBLE);
            this.activity.pressesName.setText("请选择版本");
        } else {
            // The server message is preferred. Otherwise the toast shows the unknown-error text
            // plus ":" and the code, or the bare text with no result.
            ResponseMessage.Result result = responseMessage.getResult();
            if (result != null && !StringUtils.isEmpty(result.getMsg())) {
                this.activity.showToast(result.getMsg());
            } else {
                String error_unkown = AppContext.app
                        .getString(R.string.error_unkown);
                this.activity.showToast(error_unkown + (result != null ? ":" + result.getCode() : ""));
            }
        }
        // Exceptions from dismiss are caught, so refreshComplete always runs.
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.ptrFrame.refreshComplete();
    }
}
