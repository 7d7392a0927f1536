/*
 * Closes the textbook screen's update dialog when a message with code 4096 arrives, unless the
 * dialog is null or the activity is finishing. All other message codes are ignored.
 */
package com.melrador.ddenglish.activity;

import android.os.Handler;
import android.os.Message;

class DialogDismissHandler extends Handler {
    final TextBookActivity activity;

    DialogDismissHandler(TextBookActivity textBookActivity) {
        this.activity = textBookActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4096:
                if (this.activity.updateDialog != null && !this.activity.isFinishing()) {
                    this.activity.updateDialog.dismiss();
                    break;
                }
        }
    }
}
