/*
 * Jackson model of the token reply. data holds the user id, the access token and its lifetime.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 登录后换取的access token
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTokenBean extends BaseResponse {
	private static final long serialVersionUID = -6131569213470357093L;

	/**
	 * Null when the reply has no data object.
	 */
	private TokenData data;

	public TokenData getData() {
		return data;
	}

	public void setData(TokenData data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class TokenData implements Serializable {
		private static final long serialVersionUID = 2405923712040911365L;

		private String focusUid;// 用户id
		/**
		 * A duration, not an absolute time. The expiry moment is the receive time plus expireIn *
		 * 1000 ms, e.g. 7200 gives two hours.
		 */
		private long expireIn;// 有效期(秒)
		private String accessToken;

		public String getFocusUid() {
			return focusUid;
		}

		public void setFocusUid(String focusUid) {
			this.focusUid = focusUid;
		}

		public long getExpireIn() {
			return expireIn;
		}

		public void setExpireIn(long expireIn) {
			this.expireIn = expireIn;
		}

		public String getAccessToken() {
			return accessToken;
		}

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}
	}
}
