/*
 * Jackson model of one case picture: its address, display name, width and height. width and height
 * stay 0 when the JSON leaves them out, so a 0 can also mean the value was missing.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 案例图片
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CasePictureBean implements Serializable {
	private static final long serialVersionUID = 3207719542946352785L;

	private String url;// 图片地址
	private String showName;// 图片名称
	private int width;
	private int height;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
