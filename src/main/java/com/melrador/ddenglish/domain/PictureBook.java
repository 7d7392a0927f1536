/*
 * Serializable summary of one picture book: its string id, name and thumbnail, set and read
 * through accessors with no validation.
 */
package com.melrador.ddenglish.domain;

import java.io.Serializable;

public class PictureBook implements Serializable {
	/**
	 * Fixed at 1, so serialized instances stay readable only while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String pictureBookId;
	private String name;
	private String thumbnail;

	public String getName() {
		return this.name;
	}

	public String getPictureBookId() {
		return this.pictureBookId;
	}

	public String getThumbnail() {
		return this.thumbnail;
	}

	public void setName(String aName) {
		this.name = aName;
	}

	public void setPictureBookId(String aPictureBookId) {
		this.pictureBookId = aPictureBookId;
	}

	public void setThumbnail(String aThumbnail) {
		this.thumbnail = aThumbnail;
	}

}
