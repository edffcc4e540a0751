// Stand-in for the Umeng social SSO handler (UMSsoHandler). It authorises nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract int getRequestCode();

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
