/*
 * Turns a Volley error into an ErrorType constant by testing its runtime class, and prints the
 * stack trace first when LogUtils.enabled is set.
 */
package com.sohu.focus.framework.net;

import com.android.volley.AuthFailureError;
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
		/**
		 * Each constant has the same name as the Volley error class it stands for.
		 */
		AuthFailureError, NetworkError, NoConnectionError, ParseError, ServerError, TimeoutError
	}

	/**
	 * 将网络错误转换为错误类型，无法识别时返回 null
	 */
	public static ErrorType toErrorType(VolleyError error) {
		// With logging off, a null error skips this, fails every instanceof test and returns null.
		if (LogUtils.enabled) {
			error.printStackTrace();
		}
		ErrorType errorType = null;
		// The first matching instanceof check decides the result, so the order of branches matters
		// for error subclasses.
		if (error instanceof AuthFailureError) {
			errorType = ErrorType.AuthFailureError;
		} else if (error instanceof NetworkError) {
			errorType = ErrorType.NetworkError;
		} else if (error instanceof NoConnectionError) {
			errorType = ErrorType.NoConnectionError;
		} else if (error instanceof ParseError) {
			errorType = ErrorType.ParseError;
		} else if (error instanceof ServerError) {
			errorType = ErrorType.ServerError;
		} else if (error instanceof TimeoutError) {
			errorType = ErrorType.TimeoutError;
		}
		return errorType;

	}
}
