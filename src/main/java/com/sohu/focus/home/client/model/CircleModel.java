/*
 * Plain holder built in code, not by Jackson, since it has no no-argument constructor. The id and
 * colour parts are fixed at construction, and only the selection flag changes.
 */
package com.sohu.focus.home.client.model;

/**
 * One color swatch of the filter grid: its id, its RGB parts and whether it is selected.
 */
public class CircleModel {
	private int id;
	private int r;
	private int g;
	private int b;
	/**
	 * Starts false.
	 */
	private boolean isSelect;

	public CircleModel(int id, int r, int g, int b) {
		this.id = id;
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public int getId() {
		return id;
	}

	public int getR() {
		return r;
	}

	public int getG() {
		return g;
	}

	public int getB() {
		return b;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
