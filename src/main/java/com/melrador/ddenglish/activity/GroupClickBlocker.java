/*
 * Consumes every group click of an expandable list by returning true, which marks the click as
 * handled, so tapping a group header does not expand or collapse it.
 */
package com.melrador.ddenglish.activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
	final PlayTapActivity activity;

	GroupClickBlocker(final PlayTapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {//父亲被点击时不打开
		return true;
	}
}
