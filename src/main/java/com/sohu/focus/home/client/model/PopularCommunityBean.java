/*
 * Response bean that adds a list of HouseData entries to BaseResponse; each entry holds a house
 * id, name and count, read and written only through plain getters and setters.
 */
package com.sohu.focus.home.client.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 热门小区
 * 
 */
public class PopularCommunityBean extends BaseResponse {

	private static final long serialVersionUID = 8431149817336376684L;

	private ArrayList<HouseData> data;

	public ArrayList<HouseData> getData() {
		return data;
	}

	public void setData(ArrayList<HouseData> data) {
		this.data = data;
	}

	/**
	 * Implements Serializable so the list of entries can be serialized along with the bean that
	 * holds it.
	 */
	public static class HouseData implements Serializable {

		private static final long serialVersionUID = 587805593667170172L;

		private int house_count;

		private String house_name;
		private int house_id;

		public int getHouse_count() {
			return house_count;
		}

		public void setHouse_count(int house_count) {
			this.house_count = house_count;
		}

		public String getHouse_name() {
			return house_name;
		}

		public void setHouse_name(String house_name) {
			this.house_name = house_name;
		}

		public int getHouse_id() {
			return house_id;
		}

		public void setHouse_id(int house_id) {
			this.house_id = house_id;
		}

	}

}
