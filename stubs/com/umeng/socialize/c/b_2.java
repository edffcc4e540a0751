// Stand-in for the Umeng social Sina Weibo SSO handler (SinaSsoHandler), under its obfuscated name.
package com.umeng.socialize.c;

public class b_2 extends c {

	public static final int REQUEST_CODE = 5650;

	@Override
	public int getRequestCode() {
		return REQUEST_CODE;
	}
}
