/*
 * Describes one tap entry on a page: the page id it belongs to, a start and end value, a sound
 * name, original text and an explanation, its own id, an X and Y position with width and height,
 * and an integer tag. All fields are plain values with no validation, so nothing checks that end
 * is at least start or that the size is positive.
 */
package com.melrador.ddenglish.domain;

public class Tap {

	private int pageID;

	private double start;
	private double end;

	private String soundName;

	private String original;

	private String explain;

	private int tapID;

	/**
	 * Capitalised unlike the other fields; getX/setX and getY/setY read and write them.
	 */
	private int X;
	private int Y;

	/**
	 * Both default to 0 until set, which gives an empty area.
	 */
	private int width;
	private int height;

	/**
	 * Stored and returned unchanged; this class gives the value no meaning.
	 */
	private int tag;

	public double getEnd() {
		return this.end;
	}

	public String getExplain() {
		return this.explain;
	}

	public int getHeight() {
		return this.height;
	}

	public String getOriginal() {
		return this.original;
	}

	public int getPageID() {
		return this.pageID;
	}

	public String getSoundName() {
		return this.soundName;
	}

	public double getStart() {
		return this.start;
	}

	public int getTag() {
		return this.tag;
	}

	public int getTapID() {
		return this.tapID;
	}

	public int getWidth() {
		return this.width;
	}

	public int getX() {
		return this.X;
	}

	public int getY() {
		return this.Y;
	}

	public void setEnd(double aEnd) {
		this.end = aEnd;
	}

	public void setExplain(String aExplain) {
		this.explain = aExplain;
	}

	public void setHeight(int aHeight) {
		this.height = aHeight;
	}

	public void setOriginal(String aOriginal) {
		this.original = aOriginal;
	}

	public void setPageID(int aPageID) {
		this.pageID = aPageID;
	}

	public void setSoundName(String aSoundName) {
		this.soundName = aSoundName;
	}

	public void setStart(double aStart) {
		this.start = aStart;
	}

	public void setTag(int aTag) {
		this.tag = aTag;
	}

	public void setTapID(int aTapID) {
		this.tapID = aTapID;
	}

	public void setWidth(int aWidth) {
		this.width = aWidth;
	}

	public void setX(int aX) {
		this.X = aX;
	}

	public void setY(int aY) {
		this.Y = aY;
	}
}
