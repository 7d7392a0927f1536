/*
 * Handles each group header click by returning true, so the expandable list skips its default
 * expand and collapse on tap.
 */
package com.melrador.ddenglish.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView分组点击事件
 *
 */
class PlayTapGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final PictureBookPlayTapActivity activity;
	
	PlayTapGroupClickListener(PictureBookPlayTapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
	
}
