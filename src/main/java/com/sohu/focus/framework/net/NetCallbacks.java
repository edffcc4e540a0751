/*
 * Groups network contracts: RetryConfig inherits Volley's Request.Method constants and adds
 * MAX_RETRIES; ResultCallback reports start, failure and finish.
 */
package com.sohu.focus.framework.net;

import com.android.volley.Request;

/**
 * 网络回调
 * 
 */
public interface NetCallbacks {

	public interface RetryConfig extends Request.Method {

		public final int MAX_RETRIES = 8;

	}

	public interface ResultCallback {

		void onStart(String url, long streamLength);

		void onFailure(ErrorHelper.ErrorType error);

		void onFinish(String url, long streamLength);

	}

}
