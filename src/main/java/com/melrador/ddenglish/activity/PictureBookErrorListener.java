/*
 * Error listener for picture book requests that passes each Volley error straight to
 * DefaultResponseErrorListener; the activity reference is stored but not read here.
 */
package com.melrador.ddenglish.activity;

import com.android.volley.VolleyError;
import com.melrador.ddenglish.network.DefaultResponseErrorListener;

class PictureBookErrorListener extends DefaultResponseErrorListener {
	final PictureBookPlayTapActivity activity;

	PictureBookErrorListener(PictureBookPlayTapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		super.onErrorResponse(error);
	}
}
