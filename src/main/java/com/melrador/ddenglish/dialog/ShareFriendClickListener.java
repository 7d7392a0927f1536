/*
 * Handles the share-to-friend button: it dismisses the dialog first, then calls onShareFriend if a
 * listener was given, so a null listener just closes the dialog.
 */
package com.melrador.ddenglish.dialog;

import android.view.View;

class ShareFriendClickListener implements android.view.View.OnClickListener {
    final ShareDialog dialog;

    private final ShareListener listener;

    ShareFriendClickListener(ShareDialog dialog, ShareListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onShareFriend();
        }
    }
}
