/*
 * Bean holding one banner's picture URL and link.
 */
package com.melrador.ddenglish.domain;

/**
 * A banner of the picture book tab: the picture's URL and the link a tap opens.
 */
public class Banner {

	private String picture;
	private String href;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
