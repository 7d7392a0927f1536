/*
 * Mutable holder that links a page id to a class id and a book page number; it is not the nested
 * page type inside PictureBookDetail.
 */
package com.melrador.ddenglish.domain;

public class Page {

	private int PageId;

	private int ClassId;
	
	private int BookPage;

	public int getBookPage() {
		return BookPage;
	}

	public int getClassId() {
		return ClassId;
	}

	public int getPageId() {
		return PageId;
	}

	public void setBookPage(int aBookPage) {
		BookPage = aBookPage;
	}

	public void setClassId(int aClassId) {
		ClassId = aClassId;
	}

	public void setPageId(int aPageId) {
		PageId = aPageId;
	}

}
