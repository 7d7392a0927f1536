/*
 * Drives pull-to-refresh for CategoryDetailActivity: a refresh calls its loadPictureBooks. A pull
 * is allowed only when the list on screen can be pulled down, which is the expandable list once
 * loaded is true and the grid before that.
 */
package com.melrador.ddenglish.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class CategoryDetailPtrHandler implements PtrHandler {
	final CategoryDetailActivity activity;

	CategoryDetailPtrHandler(final CategoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		activity.loadPictureBooks();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
	{
		if(activity.loaded) {
			return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.expandableList, header);
		}
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.gridView, header);
	}
}
