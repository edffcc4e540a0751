/*
 * Holds the order list response for Jackson. Because data starts as an empty list, a reply without
 * a data field leaves getData() empty rather than null.
 */
package com.sohu.focus.home.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * 我的订单列表. Each item is an OrderListItemBean.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderListUnit extends BaseResponse {
	private static final long serialVersionUID = -4470531836624339582L;

	private ArrayList<OrderListItemBean> data = new ArrayList<OrderListItemBean>();

	public ArrayList<OrderListItemBean> getData() {
		return data;
	}

	public void setData(ArrayList<OrderListItemBean> data) {
		this.data = data;
	}
}
