/*
 * Base dialog that, once created, makes its window wrap its content in height and span 80% of the
 * screen width. It centers the window, dims what lies behind it and ignores touches outside it;
 * subclasses supply the content.
 */
package com.melrador.ddenglish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.utils.AppUtils;

public class CenteredDialog extends Dialog {

    public CenteredDialog(Context context) {
        super(context, R.style.PopDialogStyle2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        LayoutParams params = window.getAttributes();
        params.height = LayoutParams.WRAP_CONTENT;
        // The cast truncates, so a 1080-pixel-wide screen gives 864 and a 1079 one gives 863.
        int width = (int) (AppUtils.getScreenWidth(getContext()) * 0.8);
        params.width = width;
        params.dimAmount = 0.8f;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(false);
    }
}
