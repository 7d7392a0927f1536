/*
 * Keeps one selected view per StudyController. Tapping an unselected view deselects the previous
 * one, records and selects the new one, then calls playTap(view, false) on the controller's
 * activity, which must be a StudyEnglishActivity. Taps on an already selected view do nothing.
 */
package com.melrador.ddenglish.adapter;

import android.view.View;

import com.melrador.ddenglish.activity.StudyEnglishActivity;

class ItemSelectListener implements View.OnClickListener {
    ItemSelectListener(StudyController adapter) {
        this.adapter = adapter;
    }
    final StudyController adapter;

    @Override
    public void onClick(View view) {
        if (!view.isSelected()) {
            if (adapter.selectedView == null) {
                adapter.selectedView = view;
                adapter.selectedView.setSelected(true);
            } else {
                adapter.selectedView.setSelected(false);
                adapter.selectedView = view;
            }
            view.setSelected(true);
            ((StudyEnglishActivity)adapter.activity).playTap(view, false);
        }
    }
}
