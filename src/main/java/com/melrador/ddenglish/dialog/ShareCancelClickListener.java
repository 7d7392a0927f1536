/*
 * Click handler for the cancel button of ShareDialog that only dismisses the dialog and tells no
 * ShareListener.
 */
package com.melrador.ddenglish.dialog;

import android.view.View;

class ShareCancelClickListener implements android.view.View.OnClickListener {
    final ShareDialog dialog;

    ShareCancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
