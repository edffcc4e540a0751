/*
 * Jackson model of the help texts reply: a list of entries, each with an id, a title and a body.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帮助说明. Each entry's id is the "from" of the screen that asks for it: 1 order flow, 2 guide
 * price, 3 deposit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpInfoUnit extends BaseResponse {
	private static final long serialVersionUID = -3820710415327493416L;

	/**
	 * Starts empty, so a reply without data gives no entries rather than null.
	 */
	private ArrayList<HelpData> data = new ArrayList<HelpData>();

	public ArrayList<HelpData> getData() {
		return data;
	}

	public void setData(ArrayList<HelpData> data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class HelpData implements Serializable {
		private static final long serialVersionUID = 8143509277640158831L;

		/**
		 * Defaults to 0 when the JSON leaves it out, and 0 matches none of the ids listed in the
		 * class note.
		 */
		private int id;
		private String title;// 标题
		private String content;// 说明

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
