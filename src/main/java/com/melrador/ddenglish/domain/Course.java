/*
 * Serializable data holder for one course entry: its id, title, book page, owning unit id and
 * sound file name, each set and read through plain accessors with no checks.
 */
package com.melrador.ddenglish.domain;

import java.io.Serializable;

/**
 * 课程内容
 */
public class Course implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay compatible only while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int courseId;

	private String courseTitle;

	private int bookPage;

	/**
	 * Capitalised unlike the other fields; getUnitId and setUnitId read and write it.
	 */
	private int UnitId;

	private String soundName;

	public int getBookPage() {
		return bookPage;
	}

	public int getCourseId() {
		return courseId;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public String getSoundName() {
		return soundName;
	}

	public int getUnitId() {
		return UnitId;
	}

	public void setBookPage(int aBookPage) {
		bookPage = aBookPage;
	}

	public void setCourseId(int aCourseId) {
		courseId = aCourseId;
	}

	public void setCourseTitle(String aCourseTitle) {
		courseTitle = aCourseTitle;
	}

	public void setSoundName(String aSoundName) {
		soundName = aSoundName;
	}

	public void setUnitId(int aUnitId) {
		UnitId = aUnitId;
	}

}
