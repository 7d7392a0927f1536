/*
 * Handles a failed feedback submission by running the default error handling and closing the
 * loading dialog. The dialog has no null check here, so it must be non-null.
 */
package com.melrador.ddenglish.activity;

import android.app.Dialog;

import com.android.volley.VolleyError;
import com.melrador.ddenglish.network.DefaultResponseErrorListener;

class FeedBackErrorListener extends DefaultResponseErrorListener {
    final FeedBackDDEnglishActivity activity;
    private final Dialog dialog;

    FeedBackErrorListener(FeedBackDDEnglishActivity feedBackDDEnglishActivity, Dialog loadingDialog) {
        this.activity = feedBackDDEnglishActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        this.dialog.dismiss();
    }
}
