/*
 * Applies a successful book-list response to the textbook screen, or shows an error toast. In both
 * cases it then closes the loading dialog and ends the pull-to-refresh, so each request finishes
 * the same way.
 */
package com.melrador.ddenglish.activity;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Response;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.adapter.BookGridAdapter;
import com.melrador.ddenglish.domain.Book;
import com.melrador.ddenglish.network.ResponseMessage;
import com.melrador.ddenglish.utils.StringUtils;

class BookListResponseListener implements Response.Listener<ResponseMessage> {
    final TextBookActivity activity;
    private final Dialog dialog;

    BookListResponseListener(TextBookActivity textBookActivity, Dialog loadingDialog) {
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
            // The shared books list is refilled in place. The grid is then reset and given a new
            // adapter built on that list.
            this.activity.books.clear();
            this.activity.books.addAll(responseMessage.getListData(Book.class));
            this.activity.gridView.reset();
            this.activity.bookAdapter = new BookGridAdapter(this.activity, this.activity.books);
            this.activity.gridView.setAdapter(this.activity.bookAdapter);
            this.activity.bookAdapter.notifyDataSetChanged();
            // An empty result shows the empty placeholder instead of a blank grid.
            if (this.activity.books.size() < 1) {
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                this.activity.emptyLayout.setVisibility(View.GONE);
            }
            // Clearing canSelectEdition makes the next pull-to-refresh in PullRefreshHandler
            // reload books instead of presses.
            this.activity.canSelectEdition = false;
            this.activity.listImage.setVisibility(View.VISIBLE);
        } else {
            // The server message is preferred. Without one, the toast reads the unknown-error text
            // plus ":" and the result code, or the bare text when there is no result at all.
            ResponseMessage.Result result = responseMessage.getResult();
            if (result != null && !StringUtils.isEmpty(result.getMsg())) {
                this.activity.showToast(result.getMsg());
            } else {
                String error_unkown = AppContext.app
                        .getString(R.string.error_unkown);
                this.activity.showToast(error_unkown + (result != null ? ":" + result.getCode() : ""));
            }
        }
        // Dismissing can throw if the dialog's window is gone, so the exception is printed and
        // refreshComplete still runs.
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
