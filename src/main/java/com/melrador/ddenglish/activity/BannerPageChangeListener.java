/*
 * Keeps the banner indicator dots in step with the carousel: each time a page is selected, one dot
 * gets the focus drawable and all others get the blur drawable.
 */
package com.melrador.ddenglish.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.melrador.ddenglish.R;

/**
 * 广告轮播图事件监听
 * 
 */
final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

	final PictureBookActivity activity;
	private View[] dots;

	public BannerPageChangeListener(PictureBookActivity activity, View[] dots) {
		this.activity = activity;
		this.dots = dots;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// With no picture URLs there is nothing to map the page onto, and the modulo below needs a
		// non-zero size.
		if (activity.tags == null || activity.tags.size() < 1) {
			return;
		}
		// The page position is taken modulo the URL count, so with 3 banners page 7 lights dot 1.
		dots[position % activity.tags.size()].setBackgroundResource(
				R.drawable.banner_dian_focus);
		// 把不是当前的dots都设置为未选中的状态
		for (int i = 0; i < dots.length; i++) {
			if (position % activity.tags.size() == i) {
				continue;
			}
			dots[i].setBackgroundResource(R.drawable.banner_dian_blur);
		}
	}
}
