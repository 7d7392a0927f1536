/*
 * Opens a tapped banner's link with a view intent, taking the href from the banner at that
 * position in the activity's banner list.
 */
package com.melrador.ddenglish.activity;

import android.content.Intent;
import android.net.Uri;

import com.melrador.ddenglish.adapter.OnBannerClickListener;

/**
 * banner图片点击事件处理
 *
 */
class BannerClickListener implements OnBannerClickListener {
	
	final BannerResponseListener parent;
	
	BannerClickListener(BannerResponseListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(int position) {
		// The position indexes the banner list through the parent listener's activity, so it has
		// to match the order in which that list was built.
		parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, 
				Uri.parse(parent.activity.banners.get(position).getHref())));
	}
	
}
