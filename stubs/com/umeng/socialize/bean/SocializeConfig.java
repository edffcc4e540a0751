// Stand-in for the Umeng social share config (SocializeConfig): keeps the SSO handlers by request code.
package com.umeng.socialize.bean;

import com.umeng.socialize.c.c;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

	private final Map<Integer, c> handlers = new HashMap<Integer, c>();

	/** setSsoHandler(UMSsoHandler) */
	public void a(c handler) {
		handlers.put(handler.getRequestCode(), handler);
	}

	/** getSsoHandler(int requestCode): null when no handler has that code */
	public c a(int requestCode) {
		return handlers.get(requestCode);
	}
}
