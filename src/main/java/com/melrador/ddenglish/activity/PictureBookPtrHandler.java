/*
 * Connects pull-to-refresh on the picture book screen to its requests. A pull is allowed only when
 * the list view can be pulled down, and starting a refresh reloads categories and banners, whose
 * listeners then end the refresh.
 */
package com.melrador.ddenglish.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新事件处理
 */
class PictureBookPtrHandler implements PtrHandler {
	
	final PictureBookActivity activity;
	
	PictureBookPtrHandler(PictureBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// 重新请求
		activity.loadCategories();
		activity.loadBanners();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.listView, header);
	}
}
