/*
 * Jackson model of the city list reply: a flat array of cities, each with an id and a name.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityListBean extends BaseResponse {
	private static final long serialVersionUID = -3511370255846316742L;

	/**
	 * Starts empty, so a reply without a data key still gives a list to iterate. An explicit JSON
	 * null would still set it to null.
	 */
	private ArrayList<CityData> data = new ArrayList<CityData>();

	public ArrayList<CityData> getData() {
		return data;
	}

	public void setData(ArrayList<CityData> data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CityData implements Serializable {
		private static final long serialVersionUID = 2790455127693245934L;

		private int id;// 城市id (site)
		private String name;// 城市名称

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
