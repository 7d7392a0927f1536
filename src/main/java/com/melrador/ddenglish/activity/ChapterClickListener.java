/*
 * Jumps the study pager to a chosen chapter when a child row in the unit menu is tapped, after
 * closing the menu popup.
 */
package com.melrador.ddenglish.activity;

import android.view.View;
import android.widget.ExpandableListView;

// 目录列表子项点击事件监听
class ChapterClickListener implements ExpandableListView.OnChildClickListener {
    final StudyEnglishActivity activity;

    ChapterClickListener(StudyEnglishActivity studyEnglishActivity) {
        this.activity = studyEnglishActivity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        //选择章后快速定位
        this.activity.unitMenuWindow.dismiss();
        // Pager items are offset from book page numbers by the first page's number. For example, a
        // chapter on book page 15 with the first page at 3 opens item 12.
        this.activity.viewPager.setCurrentItem(this.activity.courses.get(groupPosition).get(childPosition).getBookPage() - this.activity.pages.get(0).getBookPage());
        // Returning true marks the click as handled.
        return true;
    }
}
