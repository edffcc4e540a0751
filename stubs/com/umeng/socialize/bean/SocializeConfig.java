// Stand-in for the Umeng social share config (SocializeConfig): keeps the SSO handlers by request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

	private final Map<Integer, UMSsoHandler> handlers = new HashMap<Integer, UMSsoHandler>();

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getRequestCode(), handler);
	}

	/** null when no handler has that request code */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}
}
