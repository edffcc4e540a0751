/*
 * Jackson model of the version-check reply. data says whether a newer build exists and gives its
 * notes and download address.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 版本检查
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckVersionUnit extends BaseResponse {
	private static final long serialVersionUID = 4920134838815532617L;

	/**
	 * Null when the reply has no data object.
	 */
	private VersionData data;

	public VersionData getData() {
		return data;
	}

	public void setData(VersionData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class VersionData implements Serializable {
		private static final long serialVersionUID = -7328460946310752180L;

		/**
		 * Jackson binds the JSON key newVersion through isNewVersion and setNewVersion. A missing
		 * key reads as false, meaning no upgrade.
		 */
		private boolean newVersion;// 是否有新版本
		private String description;// 新版本说明
		private String url;// 新版本下载地址

		public boolean isNewVersion() {
			return newVersion;
		}

		public void setNewVersion(boolean newVersion) {
			this.newVersion = newVersion;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
