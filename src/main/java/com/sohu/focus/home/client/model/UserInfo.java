/*
 * Maps the "my info" response in two levels. Its data is a UserData holding the favourite count
 * and a nested User with the name and avatar URL. Jackson fills each level from the matching
 * nested JSON object and skips unknown fields.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 我的信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo extends BaseResponse {
	private static final long serialVersionUID = 1487016532968731380L;

	private UserData data;

	public UserData getData() {
		return data;
	}

	public void setData(UserData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class UserData implements Serializable {
		private static final long serialVersionUID = -505236370391617958L;

		/**
		 * Defaults to 0 when the JSON omits it, since it is a primitive.
		 */
		private int storeCount;// 收藏数
		private User user;

		public int getStoreCount() {
			return storeCount;
		}

		public void setStoreCount(int storeCount) {
			this.storeCount = storeCount;
		}

		public User getUser() {
			return user;
		}

		public void setUser(User user) {
			this.user = user;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class User implements Serializable {
		private static final long serialVersionUID = 3908514962917373456L;

		private String realname;// 姓名
		/**
		 * Jackson derives the property name from getHead_img_url and setHead_img_url. Renaming
		 * those accessors would change which JSON key is read.
		 */
		private String head_img_url;// 头像

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public String getHead_img_url() {
			return head_img_url;
		}

		public void setHead_img_url(String head_img_url) {
			this.head_img_url = head_img_url;
		}
	}
}
