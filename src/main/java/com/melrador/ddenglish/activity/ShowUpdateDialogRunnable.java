/*
 * Shows a loading dialog with a visible message while book content updates. The dialog is stored
 * in updateDialog so DialogDismissHandler can close it later.
 */
package com.melrador.ddenglish.activity;

import com.melrador.ddenglish.dialog.LoadingDialog;

class ShowUpdateDialogRunnable implements Runnable {
    final TextBookActivity activity;

    ShowUpdateDialogRunnable(TextBookActivity textBookActivity) {
        this.activity = textBookActivity;
    }

    @Override
    public void run() {
        this.activity.updateDialog = LoadingDialog.show(this.activity, null);
        this.activity.updateDialog.setMessageVisible(true);
        this.activity.updateDialog.setMessage("正在更新书本内容,请稍后~");
        this.activity.updateDialog.show();
    }
}
