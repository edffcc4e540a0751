// Stand-in for the Umeng social platform enum (SHARE_MEDIA), with the three platforms the share sheet offers.
// As in the SDK, toString() is the platform's lower-case key.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("weixin"), WEIXIN_CIRCLE("weixin_circle"), SINA("sina");

	private final String key;

	SHARE_MEDIA(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return key;
	}
}
