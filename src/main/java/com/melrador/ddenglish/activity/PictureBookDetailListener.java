/*
 * Handles the server reply with one picture book's details for PictureBookPlayTapActivity. On
 * success it appends the pages, sorts the whole list by start, fills the title and press text and
 * the share fields, and only then starts playback at the page and sub index given to the
 * constructor, so the sorted list is ready. On failure it only shows a toast.
 */
package com.melrador.ddenglish.activity;

import com.android.volley.Response;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.PictureBookDetail;
import com.melrador.ddenglish.network.ResponseMessage;
import com.melrador.ddenglish.utils.AppUtils;
import com.melrador.ddenglish.utils.StringUtils;

import java.util.Collections;

/**
 * 绘本详情请求的响应：成功时填充页面信息并开始播放，失败时提示错误信息
 */

class PictureBookDetailListener implements Response.Listener<ResponseMessage> {
	final PictureBookPlayTapActivity activity;

	/**
	 * Page and sub positions passed unchanged to playSelected once the pages are in place.
	 */
	private final int pageIndex;
	private final int subIndex;

	PictureBookDetailListener(PictureBookPlayTapActivity activity, int pageIndex, int subIndex)
	{
		this.activity = activity;
		this.pageIndex = pageIndex;
		this.subIndex = subIndex;
	}

	@Override
	public void onResponse(ResponseMessage message)
	{
		if(message.isSuccess()) {
			PictureBookDetail data = message.getSimpleData(PictureBookDetail.class);
			// Pages are added to whatever the list already holds rather than replacing it, and the
			// sort below covers old and new pages together.
			activity.pages.addAll(data.getPages());
			activity.titleView.setText(data.getName());
			Collections.sort(activity.pages, new PageStartComparator(this));
			// shareTitle is basePath followed by mp3Name; a null basePath becomes "null".
			activity.shareTitle = data.getBasePath() + data.getMp3Name();
			activity.shareContent = data.getName();
			String pressName = data.getPress();
			// The press date goes through Double.valueOf and AppUtils.format with argument 6, and
			// it is shown two line breaks below the press name.
			String pressDate = AppUtils.format(Double.valueOf(data.getPressDate()), 6);
			activity.pressTimeText.setText(pressName + "\n\n" + pressDate);
			// Runs last so that playback sees the sorted pages and the share title that was just
			// set.
			activity.playSelected(pageIndex, subIndex, activity.shareTitle);

		} else {
			ResponseMessage.Result result = message.getResult();
			// A non-empty server message is shown as it is; otherwise the error_unkown string plus
			// ":" and the result code, when there is a result.
			if(null != result && !StringUtils.isEmpty(result.getMsg())) {
				activity.showToast(result.getMsg());
			} else {
				activity.showToast(AppContext.app.getString(R.string.error_unkown) + (null != result ? ":" + result.getCode() : ""));
			}
		}
	}

}
