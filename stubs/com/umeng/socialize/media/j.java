// Stand-in for the Umeng social Sina Weibo share content (SinaShareContent), under its obfuscated name.
package com.umeng.socialize.media;

public class j extends BaseShareContent {

	@Override
	public String getTargetPlatform() {
		return "sina";
	}
}
