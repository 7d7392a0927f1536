/*
 * Non-cancelable, wrap-sized loading indicator whose text can be set before or after it is
 * created. The message lives in a field, seeded from the msg_loading resource and copied into the
 * text view in onCreate; setMessage also writes straight to the view once it exists. Text
 * visibility is read only in onCreate, so setMessageVisible must be called before the dialog is
 * first shown to take effect.
 */
package com.melrador.ddenglish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.melrador.ddenglish.R;

public class LoadingDialog extends Dialog {

    private String message = null;
    /**
     * Defaults to false, so the text is hidden unless enabled beforehand.
     */
    private boolean messageVisible = false;
    private TextView messageView;

    public static LoadingDialog show(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialog.getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
        // A null message keeps the default loading text. Callers show the dialog themselves.
        if (message != null)
            dialog.setMessage(message);
        return dialog;
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate the view is null, so only the field changes and onCreate applies it
        // later.
        if (messageView != null)
            messageView.setText(message);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        message = getContext().getResources().getString(R.string.msg_loading);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tips_loading);
        messageView = (TextView) findViewById(R.id.tips_loading_msg);

        if (isMessageVisible()) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }

        messageView.setText(message);
    }

    public void setMessageVisible(boolean visible) {
        this.messageVisible = visible;
    }

    public boolean isMessageVisible() {
        return messageVisible;
    }
}
