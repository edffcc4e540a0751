// Stand-in for the Umeng social SSO handler (UMSsoHandler), under its obfuscated name. It authorises nothing.
package com.umeng.socialize.c;

import android.content.Intent;

public abstract class c {

	public abstract int getRequestCode();

	/** authorizeCallBack(int requestCode, int resultCode, Intent data) */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
