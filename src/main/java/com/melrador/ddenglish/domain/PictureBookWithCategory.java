/*
 * Groups picture book summaries under one category, identified by a string id and a name.
 */
package com.melrador.ddenglish.domain;

import java.util.List;

public class PictureBookWithCategory {
	private String categoryId;
	private String name;
	private List<PictureBook> pictureBooks;

	public String getCategoryId() {
		return this.categoryId;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Returns the stored list reference directly; it is null if setPictureBooks was never called.
	 */
	public List<PictureBook> getPictureBooks() {
		return this.pictureBooks;
	}

	public void setCategoryId(String aCategoryId) {
		this.categoryId = aCategoryId;
	}

	public void setName(String aName) {
		this.name = aName;
	}

	public void setPictureBooks(List<PictureBook> aPictureBooks) {
		this.pictureBooks = aPictureBooks;
	}
}
