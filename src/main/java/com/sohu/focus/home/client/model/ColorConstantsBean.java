/*
 * Jackson model of the colour options list. Each entry has an id and its red, green and blue
 * parts.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 颜色常量（案例筛选的颜色选项，从assets读取）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ColorConstantsBean extends BaseResponse {
	private static final long serialVersionUID = 6125094872513386410L;

	/**
	 * Starts empty, so a missing colors key gives no options rather than null.
	 */
	private ArrayList<Color> colors = new ArrayList<Color>();

	public ArrayList<Color> getColors() {
		return colors;
	}

	public void setColors(ArrayList<Color> colors) {
		this.colors = colors;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Color implements Serializable {
		private static final long serialVersionUID = -4407351287150238871L;

		private int id;// 颜色id (color)
		private int r;
		private int g;
		private int b;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getR() {
			return r;
		}

		public void setR(int r) {
			this.r = r;
		}

		public int getG() {
			return g;
		}

		public void setG(int g) {
			this.g = g;
		}

		public int getB() {
			return b;
		}

		public void setB(int b) {
			this.b = b;
		}
	}
}
