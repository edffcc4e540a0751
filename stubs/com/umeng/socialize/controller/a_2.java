// Stand-in for the Umeng social share factory under its obfuscated name (UMServiceFactory).
package com.umeng.socialize.controller;

public class a_2 {

	/** getUMSocialService(String) */
	public static UMSocialService a(String descriptor) {
		return UMServiceFactory.getUMSocialService(descriptor);
	}
}
