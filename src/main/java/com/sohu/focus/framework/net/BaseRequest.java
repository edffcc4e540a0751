/*
 * Holds the context, url, tag and result callback that subclasses read when they build their
 * Volley string request in createRequest.
 */
package com.sohu.focus.framework.net;

import android.content.Context;

import com.android.volley.Request;

/**
 * 网络请求的基类，子类创建Volley请求并加入ImageLoader.getRequestQueue(context)的队列
 */
public abstract class BaseRequest {

	protected Context context;

	protected String url;

	protected Object tag;

	protected NetCallbacks.ResultCallback callback;

	public BaseRequest(Context context) {
		this.context = context;
	}

	public abstract Request<String> createRequest();
}
