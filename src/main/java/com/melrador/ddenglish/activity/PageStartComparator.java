/*
 * Orders picture book pages by ascending start value; PictureBookDetailListener uses it to sort
 * the pages it receives, and the stored listener is never read in a comparison.
 */
package com.melrador.ddenglish.activity;

import com.melrador.ddenglish.domain.PictureBookDetail;

import java.util.Comparator;

class PageStartComparator implements Comparator<PictureBookDetail.Page> {
	final PictureBookDetailListener listener;

	PageStartComparator(final PictureBookDetailListener listener) {
		this.listener = listener;
	}

	/**
	 * 按页面的开始位置进行排序
	 */
	public int compareByStart(PictureBookDetail.Page page1, PictureBookDetail.Page page2) {
		// Float.compare gives a total order, placing -0.0 before 0.0 and NaN after every number.
		return Float.compare(page1.getStart(), page2.getStart());
	}

	@Override
	public int compare(PictureBookDetail.Page arg0, PictureBookDetail.Page arg1) {
		return compareByStart(arg0, arg1);
	}
}
