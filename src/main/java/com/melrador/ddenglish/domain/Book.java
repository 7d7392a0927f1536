/*
 * Serializable bean for a text book, together with the edition it belongs to.
 */
package com.melrador.ddenglish.domain;

import java.io.Serializable;

/**
 * A text book of an edition. fileName is the URL of the book's zip, bookPath its folder under the books directory.
 */
public class Book implements Serializable {

	/**
	 * Must stay the same while serialized books need to be read back, or deserialization fails.
	 */
	private static final long serialVersionUID = 1L;

	private String bookId;
	private String name;
	private String bookPath;
	private String thumbnail;
	private String editionId;
	private String editionName;
	private String editionDate;
	private String fileName;
	/**
	 * 0 until set.
	 */
	private int version;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getEditionId() {
		return editionId;
	}

	public void setEditionId(String editionId) {
		this.editionId = editionId;
	}

	public String getEditionName() {
		return editionName;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}

	public String getEditionDate() {
		return editionDate;
	}

	public void setEditionDate(String editionDate) {
		this.editionDate = editionDate;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
