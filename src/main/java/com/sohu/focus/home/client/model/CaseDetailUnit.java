/*
 * Jackson model of the case detail reply. data holds the case's title and description under the
 * JSON key case, plus its picture set. Each nested class carries its own ignoreUnknown, because
 * the annotation on the outer class does not apply to nested types. Every class here is
 * Serializable, so nested objects can be serialized on their own.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 案例详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CaseDetailUnit extends BaseResponse {
	private static final long serialVersionUID = -2385139170447310496L;

	/**
	 * Stays null when the reply has no data object.
	 */
	private CaseDetailData data;

	public CaseDetailData getData() {
		return data;
	}

	public void setData(CaseDetailData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CaseDetailData implements Serializable {
		private static final long serialVersionUID = 6409546711813062213L;

		/**
		 * The JSON key is "case", a Java keyword, so the field has another name and the key comes
		 * from getCase/setCase.
		 */
		private CaseData caseData;
		/**
		 * Null when the JSON has no pics key. When it is present, its data list starts empty
		 * rather than null.
		 */
		private CasePicList pics;

		public CaseData getCase() {
			return caseData;
		}

		public void setCase(CaseData caseData) {
			this.caseData = caseData;
		}

		public CasePicList getPics() {
			return pics;
		}

		public void setPics(CasePicList pics) {
			this.pics = pics;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CaseData implements Serializable {
		private static final long serialVersionUID = -5170377411094788734L;

		private String title;
		private String description;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}

	/**
	 * 案例图集, passed whole to CasePhotoActivity as the "picList" extra.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class CasePicList implements Serializable {
		private static final long serialVersionUID = 1830470961585962466L;

		/**
		 * Starts as an empty list, so getData never returns null when the key is absent. An
		 * explicit JSON null would still set it to null.
		 */
		private ArrayList<CasePictureBean> data = new ArrayList<CasePictureBean>();

		public ArrayList<CasePictureBean> getData() {
			return data;
		}

		public void setData(ArrayList<CasePictureBean> data) {
			this.data = data;
		}
	}
}
