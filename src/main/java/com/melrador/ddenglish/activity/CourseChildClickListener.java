/*
 * Handles a tap on a course row in the tap player's expandable list. It ignores a row that is
 * already checked and warns when the row's sound file is missing. Otherwise it shows the bottom
 * bar, records the row's group and child index on the activity, and starts playback there.
 */
package com.melrador.ddenglish.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.melrador.ddenglish.utils.FileUtils;

class CourseChildClickListener implements ExpandableListView.OnChildClickListener {
	final PlayTapActivity activity;

	CourseChildClickListener(final PlayTapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The key is group and child joined by ":", e.g. group 1, child 2 gives "1:2".
		if(activity.checkedMap.get(groupPosition +":"+ childPosition)) {//当前子项目已经被选中
			// False tells the list the click was not handled, so the already checked course is not
			// restarted.
			return false;
		}
		// A missing sound file gives a toast and false, leaving groupIndex and childIndex
		// unchanged.
		if(!FileUtils.exists(activity.soundDir + 
				activity.childData.get(groupPosition).get(childPosition).getSoundName())) {
			activity.showToast("当前的音频文件不存在!");
			return false;
		}
		// The bottom bar stays hidden until the first course that plays, and is then shown once.
		if(activity.bottomBar.getVisibility() == View.GONE) {
			activity.bottomBar.setVisibility(View.VISIBLE);
		}

		// Stored before playTap, which is passed these fields.
		activity.groupIndex = groupPosition;
		activity.childIndex = childPosition;

		activity.playTap(activity.groupIndex, activity.childIndex);
		// True marks the click as handled.
		return true;
	}
}
