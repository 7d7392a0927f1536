/*
 * Orders taps by ascending start time with Double.compare, which gives a total order even for NaN;
 * the activity reference is never read in a comparison.
 */
package com.melrador.ddenglish.activity;

import com.melrador.ddenglish.domain.Tap;

import java.util.Comparator;

class TapStartComparator implements Comparator<Tap> {
	final PlayTapActivity activity;

	TapStartComparator(PlayTapActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * 按课文的开始位置进行排序
	 */
	public int compareByStart(Tap item0, Tap item1) {
		return Double.compare(item0.getStart(), item1.getStart());
	}

	@Override
	public int compare(Tap arg0, Tap arg1) {
		return compareByStart(arg0, arg1);
	}
}
