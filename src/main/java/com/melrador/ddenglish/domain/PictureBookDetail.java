/*
 * Full description of one picture book: publisher, a publication date held as a double, a base
 * path, a thumbnail, an mp3 name and an ordered list of nested pages. Each nested Page carries a
 * page name plus a start and an end float. The list is kept and handed out as the same reference,
 * so a caller that changes it through getPages changes this object too. No field is validated.
 */
package com.melrador.ddenglish.domain;

import java.util.List;

public class PictureBookDetail {
	private String pictureBookId;
	private String name;
	private String press;
	/**
	 * Stored as a double rather than a date type; no conversion happens here, so callers must
	 * agree on its encoding.
	 */
	private double pressDate;
	private String basePath;
	private String thumbnail;
	private String mp3Name;
	/**
	 * This holds the nested PictureBookDetail.Page, not com.melrador.ddenglish.domain.Page, which
	 * has a different set of fields.
	 */
	private List<Page> pages;

	public static class Page {
		private String pageName;
		private float start;
		private float end;

		public float getEnd() {
			return this.end;
		}

		public String getPageName() {
			return this.pageName;
		}

		public float getStart() {
			return this.start;
		}

		public void setEnd(float aEnd) {
			this.end = aEnd;
		}

		public void setPageName(String aPageName) {
			this.pageName = aPageName;
		}

		public void setStart(float aStart) {
			this.start = aStart;
		}

	}

	public String getBasePath() {
		return this.basePath;
	}

	public String getMp3Name() {
		return this.mp3Name;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null until setPages is called.
	 */
	public List<Page> getPages() {
		return this.pages;
	}

	public String getPictureBookId() {
		return this.pictureBookId;
	}

	public String getPress() {
		return this.press;
	}

	public double getPressDate() {
		return this.pressDate;
	}

	public String getThumbnail() {
		return this.thumbnail;
	}

	public void setBasePath(String aBasePath) {
		this.basePath = aBasePath;
	}

	public void setMp3Name(String aMp3Name) {
		this.mp3Name = aMp3Name;
	}

	public void setName(String aName) {
		this.name = aName;
	}

	/**
	 * Keeps the given reference, so later changes to the caller's list show through getPages.
	 */
	public void setPages(List<Page> aPages) {
		this.pages = aPages;
	}

	public void setPictureBookId(String aPictureBookId) {
		this.pictureBookId = aPictureBookId;
	}

	public void setPress(String aPress) {
		this.press = aPress;
	}

	public void setPressDate(double aPressDate) {
		this.pressDate = aPressDate;
	}

	public void setThumbnail(String aThumbnail) {
		this.thumbnail = aThumbnail;
	}

}
