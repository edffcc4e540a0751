/*
 * Boxed fields let each condition be absent: every field starts null, and only its setter gives it
 * a value. The setters take primitives, so this class offers no way to reset a condition to null
 * once it is set; a new Filter starts empty again. It is Serializable, so a whole Filter can be
 * stored or passed on as one object.
 */
package com.sohu.focus.home.client.model;

import java.io.Serializable;

/**
 * 案例筛选条件. Unset conditions stay null and are left out of the search query.
 */
public class Filter implements Serializable {
	private static final long serialVersionUID = -1279830420932564087L;

	private Integer page;// 页码
	private Integer site;// 城市id
	private Integer roomId;// 户型
	private Integer areaRangeId;// 面积
	private Integer spaceId;// 空间
	private Integer styleId;// 风格
	private Integer costId;// 造价
	/**
	 * This free cost range sits beside the preset costId. Nothing here ties them together, so both
	 * can be set at once.
	 */
	private Double costStart;// 造价起始
	private Double costEnd;// 造价结束
	private Integer colorId;// 颜色
	private Integer houseId;// 小区

	public Integer getPage() {
		return page;
	}

	/**
	 * The int is autoboxed, so after this call getPage never returns null.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	public Integer getSite() {
		return site;
	}

	public void setSite(int site) {
		this.site = site;
	}

	public Integer getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public Integer getAreaRangeId() {
		return areaRangeId;
	}

	public void setAreaRangeId(int areaRangeId) {
		this.areaRangeId = areaRangeId;
	}

	public Integer getSpaceId() {
		return spaceId;
	}

	public void setSpaceId(int spaceId) {
		this.spaceId = spaceId;
	}

	public Integer getStyleId() {
		return styleId;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	public Integer getCostId() {
		return costId;
	}

	public void setCostId(int costId) {
		this.costId = costId;
	}

	public Double getCostStart() {
		return costStart;
	}

	public void setCostStart(double costStart) {
		this.costStart = costStart;
	}

	public Double getCostEnd() {
		return costEnd;
	}

	public void setCostEnd(double costEnd) {
		this.costEnd = costEnd;
	}

	public Integer getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	public Integer getHouseId() {
		return houseId;
	}

	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}
}
