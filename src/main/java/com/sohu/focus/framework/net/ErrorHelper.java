package com.sohu.focus.framework.net;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.sohu.focus.framework.util.LogUtils;

/**
 * 错误助手
 * 
 */
public class ErrorHelper {

	/**
	 * 网络错误类型
	 */
	public enum ErrorType {
		AuthFailureError, NetworkError, NoConnectionError, ParseError, ServerError, TimeoutError
	}

	/**
	 * 将网络错误转换为错误类型，无法识别时返回 null
	 */
	public static ErrorType toErrorType(VolleyError errorInfoElement) {
		// The stack trace is printed only when logging is enabled.
		if (LogUtils.enabled) {
			errorInfoElement.printStackTrace();
		}
		ErrorType errorType = null;
		// The first matching instanceof wins, so a subtype must be tested before its supertype.
		// Any other type leaves null, which callers must handle.
		if (errorInfoElement instanceof com.android.volley.AuthFailureError) {
			errorType = ErrorType.AuthFailureError;
		} else if (errorInfoElement instanceof NetworkError) {
			errorType = ErrorType.NetworkError;
		} else if (errorInfoElement instanceof NoConnectionError) {
			errorType = ErrorType.NoConnectionError;
		} else if (errorInfoElement instanceof ParseError) {
			errorType = ErrorType.ParseError;
		} else if (errorInfoElement instanceof ServerError) {
			errorType = ErrorType.ServerError;
		} else if (errorInfoElement instanceof TimeoutError) {
			errorType = ErrorType.TimeoutError;
		}
		return errorType;

	}
}
