// Stand-in for the AMap location error (AMapLocException, old 1.x location SDK): only the error code.
package com.amap.api.location.core;

public class AMapLocException {

	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	/** 0 means success. */
	public int getErrorCode() {
		return errorCode;
	}
}
