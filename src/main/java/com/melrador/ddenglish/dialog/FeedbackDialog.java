/*
 * Two-button confirm dialog built on the centered, dimmed window of CenteredDialog. The
 * constructor inflates the layout and keeps references to its title, message and buttons, so
 * setTopText and setMessageText work right after construction, before the dialog is shown. Both
 * buttons close the dialog, and only confirm then calls the listener.
 */
package com.melrador.ddenglish.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrador.ddenglish.R;

public class FeedbackDialog extends CenteredDialog implements View.OnClickListener {

    private ConfirmListener listener;
    private TextView topTextView;
    private TextView messageTextView;
    private Button cancelButton;
    private Button confirmButton;

    public FeedbackDialog(Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        View contentView = getLayoutInflater().inflate(R.layout.feedback_dialog,
                null);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = (Button) contentView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        topTextView = (TextView) contentView.findViewById(R.id.top_textview);
        messageTextView = (TextView) contentView.findViewById(R.id.message_tv);

        setContentView(contentView);
    }

    public void setTopText(String text) {
        this.topTextView.setText(text);
    }

    public void setMessageText(String text) {
        this.messageTextView.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Routes by view id. Confirm calls dismiss before the listener, and a null listener simply
        // means confirming just closes the dialog like cancel.
        switch (view.getId()) {

            case R.id.btn_confirm:
                this.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
        }
    }
}
