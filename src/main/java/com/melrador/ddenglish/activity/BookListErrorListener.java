/*
 * Handles a failed book-list request for the textbook screen. After the default error handling in
 * the superclass, it closes the loading dialog if it is still showing and ends the pull-to-refresh
 * animation, so the screen never stays stuck in a loading state.
 */
package com.melrador.ddenglish.activity;

import android.app.Dialog;

import com.android.volley.VolleyError;
import com.melrador.ddenglish.network.DefaultResponseErrorListener;

class BookListErrorListener extends DefaultResponseErrorListener {
    final TextBookActivity activity;
    private final Dialog dialog;

    BookListErrorListener(TextBookActivity textBookActivity, Dialog loadingDialog) {
        this.activity = textBookActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        try {
            // Dismissing can throw if the window is already gone, so the failure is printed and
            // the refresh still completes below.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.ptrFrame.refreshComplete();
    }
}
