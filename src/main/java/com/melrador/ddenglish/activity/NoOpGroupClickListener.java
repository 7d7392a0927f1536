/*
 * Group-click listener for the unit menu that always returns true.
 */
package com.melrador.ddenglish.activity;

import android.view.View;
import android.widget.ExpandableListView;

// 消费单元组的点击事件,使分组不会折叠或展开
class NoOpGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final StudyEnglishActivity activity;

    NoOpGroupClickListener(StudyEnglishActivity studyEnglishActivity) {
        this.activity = studyEnglishActivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // Returning true tells ExpandableListView the click is handled, so its own expand or
        // collapse is skipped and groups keep the state set elsewhere.
        return true;
    }
}
