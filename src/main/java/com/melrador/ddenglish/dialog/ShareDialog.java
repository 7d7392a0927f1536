/*
 * Sharing dialog that inflates its layout in the constructor and wires three buttons to small
 * listener classes. Two of them dismiss the dialog and then call the matching ShareListener
 * method; the cancel one only dismisses. onCreate then makes the window wrap its content, centers
 * it, dims the screen behind by half and keeps it open on outside touches.
 */
package com.melrador.ddenglish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.melrador.ddenglish.R;

public class ShareDialog extends Dialog {

    public ShareDialog(Context context, final ShareListener listener) {
        super(context, R.style.PopDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_wxshare, null);
        view.findViewById(R.id.share_friendround).setOnClickListener(
                new ShareTimelineClickListener(this, listener));

        view.findViewById(R.id.sharetofriend).setOnClickListener(
                new ShareFriendClickListener(this, listener));

        view.findViewById(R.id.sharecancle).setOnClickListener(new ShareCancelClickListener(this));
        // Content is set in the constructor, before onCreate, so the views and their listeners
        // exist as soon as the dialog is built.
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        LayoutParams params = window.getAttributes();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;

        params.dimAmount = 0.5f;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(false);

    }
}
