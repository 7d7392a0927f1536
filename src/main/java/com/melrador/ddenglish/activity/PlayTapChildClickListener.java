package com.melrador.ddenglish.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView子分组点击事件
 *
 */
class PlayTapChildClickListener implements ExpandableListView.OnChildClickListener {
	
	final PictureBookPlayTapActivity activity;
	
	PlayTapChildClickListener(PictureBookPlayTapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// 从map中取值
		if (activity.selectedMap.get(String.valueOf(groupPosition) + ":" + String.valueOf(childPosition))) {
			// An already selected item returns false, which leaves the click to the list's default
			// handling. The key joins the two indexes with ":", so group 1, child 2 gives "1:2".
			return false;
		}
		//应该保证Bottom是显示的
        if (activity.bottomBar.getVisibility() == View.GONE) {
	        activity.bottomBar.setVisibility(View.VISIBLE);
        }
        
        // The indexes are stored before startBook, which receives the same values.
        activity.groupIndex = groupPosition;
		activity.childIndex = childPosition;
		
		activity.startBook(activity.groupIndex, activity.childIndex);
		return true;
	}
	
}
