/*
 * Same two share actions as the picture book listener, routed through PlayTapActivity's
 * shareWebpage. The timeline share gets an empty description and true, and the friend share gets a
 * description and false.
 */
package com.melrador.ddenglish.activity;

import com.melrador.ddenglish.dialog.ShareListener;

/**
 * 课本点读分享监听器
 *
 */
class PlayTapShareListener implements ShareListener {
	final PlayTapActivity activity;

	PlayTapShareListener(PlayTapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onShareTimeline()
	{
		activity.shareWebpage("http://a.app.qq.com/o/simple.jsp?pkgname=com.melrador.ddenglish", "悦读园", "", true);
	}

	@Override
	public void onShareFriend()
	{
		activity.shareWebpage("http://a.app.qq.com/o/simple.jsp?pkgname=com.melrador.ddenglish", "悦读园", "小学英语课本点读", false);
	}
}
