// Stand-in for the Umeng social Sina Weibo SSO handler (SinaSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	// the stand-in's own value: its handler starts no sign-in and authorises nothing
	public static final int REQUEST_CODE = 1;

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
