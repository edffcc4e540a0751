package com.sohu.focus.framework.net;

import com.a.a.h;
import com.a.a.j;
import com.a.a.k;
import com.a.a.q;
import com.a.a.r;
import com.a.a.s;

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
	public static ErrorType toErrorType(s errorInfoElement) {
		// The stack trace is printed only when logging is enabled.
		if (LogUtils.enabled) {
			errorInfoElement.printStackTrace();
		}
		ErrorType errorType = null;
		// The first matching instanceof wins, so a subtype must be tested before its supertype.
		// Any other type leaves null, which callers must handle.
		if (errorInfoElement instanceof com.a.a.a_2) {
			errorType = ErrorType.AuthFailureError;
		} else if (errorInfoElement instanceof h) {
			errorType = ErrorType.NetworkError;
		} else if (errorInfoElement instanceof j) {
			errorType = ErrorType.NoConnectionError;
		} else if (errorInfoElement instanceof k) {
			errorType = ErrorType.ParseError;
		} else if (errorInfoElement instanceof q) {
			errorType = ErrorType.ServerError;
		} else if (errorInfoElement instanceof r) {
			errorType = ErrorType.TimeoutError;
		}
		return errorType;

	}
}
