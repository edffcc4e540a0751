/*
 * Common Jackson-mapped part of API replies, which the unit classes extend with their own data
 * field. Unknown JSON keys are skipped instead of failing the parse, and a reply without errorCode
 * leaves it at 0.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 所有接口返回的公共部分：错误码和服务器的提示信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 4307560145622410183L;

	/**
	 * 0 为成功
	 */
	private int errorCode;

	private String msg;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
