/*
 * Holds an edition id and a display name as strings, each set and read through plain accessors.
 */
package com.melrador.ddenglish.domain;

public class Presses {

	private String editionId;

	private String name;

	public String getEditionId() {
		return editionId;
	}

	public String getName() {
		return name;
	}

	public void setEditionId(String editionId) {
		this.editionId = editionId;
	}

	public void setName(String name) {
		this.name = name;
	}

}
