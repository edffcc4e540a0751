/*
 * Jackson model of the home banner reply, nested as data.focusPics. Each picture has a title, an
 * image address and the id of the case it belongs to.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页焦点图
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobFocusImageUnit extends BaseResponse {
	private static final long serialVersionUID = 1164508259474283614L;

	/**
	 * Null when the reply has no data object, while focusPics inside it starts empty. Check data
	 * before reading the list.
	 */
	private FocusData data;

	public FocusData getData() {
		return data;
	}

	public void setData(FocusData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FocusData implements Serializable {
		private static final long serialVersionUID = -4016934190361473622L;

		/**
		 * An explicit JSON null would still replace the empty default with null.
		 */
		private ArrayList<FocusPic> focusPics = new ArrayList<FocusPic>();

		public ArrayList<FocusPic> getFocusPics() {
			return focusPics;
		}

		public void setFocusPics(ArrayList<FocusPic> focusPics) {
			this.focusPics = focusPics;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class FocusPic implements Serializable {
		private static final long serialVersionUID = 8872064357133904917L;

		private String title;// 标题
		private String picUrl;// 图片地址
		/**
		 * Left at the int default of 0 when the JSON leaves it out.
		 */
		private int caseId;// 案例id

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public int getCaseId() {
			return caseId;
		}

		public void setCaseId(int caseId) {
			this.caseId = caseId;
		}
	}
}
