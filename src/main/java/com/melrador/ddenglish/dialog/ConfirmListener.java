/*
 * Callback run when the user confirms a dialog, as FeedbackDialog does after closing itself.
 */
package com.melrador.ddenglish.dialog;

public interface ConfirmListener {
    public void onConfirm();
}
