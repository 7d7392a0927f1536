/*
 * Opens the study screen for the selected book if its files exist in the books directory. An empty
 * bookPath means the demo book. If the files are missing, a toast is shown instead.
 */
package com.melrador.ddenglish.activity;

import android.os.Bundle;

import com.melrador.ddenglish.AppConfig;
import com.melrador.ddenglish.utils.FileUtils;

class OpenStudyRunnable implements Runnable {
    final TextBookActivity activity;
    private final Bundle bundle;

    OpenStudyRunnable(TextBookActivity textBookActivity, Bundle bundle) {
        this.activity = textBookActivity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // An empty bookPath is looked up as the "demo" folder under the books directory.
        if (activity.bookPath.equals("")) {
            if (FileUtils.exists(AppConfig.getBooksDirectory() + "demo")) {
                activity.openActivity(StudyEnglishActivity.class, bundle, false);
                activity.selectedBookImage.setEnabled(true);
                return;
            } else {
                activity.showToast("本地文件已删除,请重新启动应用");
                return;
            }
        } else if (FileUtils.exists(AppConfig.getBooksDirectory() + activity.bookPath)) {
            activity.openActivity(StudyEnglishActivity.class, bundle, false);
            activity.selectedBookImage.setEnabled(true);
            return;
        } else {
            activity.showToast("本地文件已删除,请重新下载");
            activity.selectedBookImage.setEnabled(true);
            return;
        }
    }
}
