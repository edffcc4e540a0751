/*
 * Jackson maps a login response onto LoginCookie. BaseResponse carries the shared envelope and
 * data holds the nested Cookie with its ppinf and pprdig strings. ignoreUnknown on both classes
 * lets extra JSON fields pass without failing the parse.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 登录返回的cookie
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginCookie extends BaseResponse {
	private static final long serialVersionUID = -1785214386245183690L;

	/**
	 * Null when the JSON carries no data object, since it has no initial value.
	 */
	private Cookie data;

	public Cookie getData() {
		return data;
	}

	public void setData(Cookie data) {
		this.data = data;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Cookie implements Serializable {
		private static final long serialVersionUID = 6686317093440137254L;

		private String ppinf;
		private String pprdig;

		public String getPpinf() {
			return ppinf;
		}

		public void setPpinf(String ppinf) {
			this.ppinf = ppinf;
		}

		public String getPprdig() {
			return pprdig;
		}

		public void setPprdig(String pprdig) {
			this.pprdig = pprdig;
		}
	}
}
