/*
 * Bean for a picture book category, holding its id and display name.
 */
package com.melrador.ddenglish.domain;

/**
 * A picture book category.
 */
public class Category {

	private String categoryId;
	private String name;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
