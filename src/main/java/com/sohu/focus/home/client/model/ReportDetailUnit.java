/*
 * Maps the construction-report detail response. Its data is one ReportData, whose description text
 * and picture list Jackson fills from the nested JSON object, with unknown fields ignored at both
 * levels.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 施工报告详情. Its pictures are CasePictureBeans.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportDetailUnit extends BaseResponse {
	private static final long serialVersionUID = 3330148125146539093L;

	/**
	 * Null when the reply has no data object, whereas pics inside ReportData starts as an empty
	 * list.
	 */
	private ReportData data;

	public ReportData getData() {
		return data;
	}

	public void setData(ReportData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ReportData implements Serializable {
		private static final long serialVersionUID = -8305967931430473018L;

		private String content;// 报告描述
		private ArrayList<CasePictureBean> pics = new ArrayList<CasePictureBean>();

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public ArrayList<CasePictureBean> getPics() {
			return pics;
		}

		public void setPics(ArrayList<CasePictureBean> pics) {
			this.pics = pics;
		}
	}
}
