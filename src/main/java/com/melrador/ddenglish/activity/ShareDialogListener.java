/*
 * Share callbacks for the settings screen. Both send the same app page link with the same title;
 * the timeline share has an empty description and passes true, while the friend share adds a
 * description and passes false.
 */
package com.melrador.ddenglish.activity;

import com.melrador.ddenglish.dialog.ShareListener;

class ShareDialogListener implements ShareListener {
    final DDEnglishSettingActivity activity;

    ShareDialogListener(DDEnglishSettingActivity dDEnglishSettingActivity) {
        this.activity = dDEnglishSettingActivity;
    }

    @Override
    public void onShareTimeline() {
        activity.shareWebpage("http://a.app.qq.com/o/simple.jsp?pkgname=com.melrador.ddenglish", "示例应用", "", true);
    }

    @Override
    public void onShareFriend() {
        activity.shareWebpage("http://a.app.qq.com/o/simple.jsp?pkgname=com.melrador.ddenglish", "示例应用", "小学英语课本点读", false);
    }
}
