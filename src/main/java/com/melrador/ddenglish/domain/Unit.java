/*
 * Serializable pair of a unit id and a title; Course stores a unit id that can match this unitId.
 */
package com.melrador.ddenglish.domain;

import java.io.Serializable;

public class Unit implements Serializable {

	private static final long serialVersionUID = 1L;

	private int unitId;

	private String unitTitle;

	public int getUnitId() {
		return unitId;
	}

	public String getUnitTitle() {
		return unitTitle;
	}

	public void setUnitId(int aUnitId) {
		unitId = aUnitId;
	}

	public void setUnitTitle(String aUnitTitle) {
		unitTitle = aUnitTitle;
	}
}
