/*
 * Handles the banner list reply for the picture book screen. On success it replaces the activity's
 * banners and picture URLs, builds a cycling pager adapter with a click listener and an indicator
 * listener, and starts auto scrolling. If the list is empty, it hides the pager's parent view
 * instead. On failure it shows the server message, or the unknown-error text with the result code.
 */
package com.melrador.ddenglish.activity;

import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.adapter.BannerPagerAdapter;
import com.melrador.ddenglish.domain.Banner;
import com.melrador.ddenglish.network.ResponseMessage;
import com.melrador.ddenglish.utils.StringUtils;
import com.melrador.ddenglish.view.AutoScrollViewPager;

/**
 * banner图片请求回調
 *
 */
class BannerResponseListener implements Response.Listener<ResponseMessage> {
	
	final PictureBookActivity activity;
	
	BannerResponseListener(PictureBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ResponseMessage rm) {
		if (rm.isSuccess()) {
			
			activity.banners.clear();
			activity.banners.addAll(rm.getListData(Banner.class));
			
			// 当banner少于1个时把整个adView都不显示
			if (activity.banners.size() < 1) {
				((ViewGroup)activity.adViewPager.getParent()).setVisibility(View.GONE);
				return;
			}
			
			// 构建URL列表
			activity.tags.clear();
			// Tags hold one picture URL per banner in the same order, so an adapter position also
			// indexes the banner that the click listener opens.
			for (Banner banner : activity.banners) {
				activity.tags.add(banner.getPicture());
			}
			
			activity.adViewPager.setInterval(4000);// 设置轮播间隔时间
			activity.adViewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);

			BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(
					activity.tags, activity.context, activity.indicatorLayout);
			// The click listener is given this listener, not the activity, and reaches the banner
			// list through its activity field.
			bannerPagerAdapter.setOnBannerClickListener(new BannerClickListener(this));
			activity.adViewPager.setAdapter(bannerPagerAdapter);

			// 设置指示器事件
			activity.adViewPager.setOnPageChangeListener(new BannerPageChangeListener(activity, 
					bannerPagerAdapter.getIndicators()));

			// 开始轮播
			activity.adViewPager.startAutoScroll();
			// Marks on the activity that the carousel has been started.
			activity.autoScrolling = true;
		} else {
			
			// Failure text prefers a non-empty server message; otherwise it uses the unknown-error
			// string, with ':' and the code appended when a result exists, so code 500 with no
			// message gives that string plus ':500'.
			ResponseMessage.Result result = rm.getResult();
			if (result != null && !StringUtils.isEmpty(result.getMsg())) {
				activity.showToast(result.getMsg());
			} else {
				String error = AppContext.app.getString(R.string.error_unkown);
				if (result != null) {
					error += ":" + result.getCode();
				}
				activity.showToast(error);
			}
		}
		
		//刷新完成
		activity.ptrFrame.refreshComplete();
	}
}
