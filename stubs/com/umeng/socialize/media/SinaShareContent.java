// Stand-in for the Umeng social Sina Weibo share content (SinaShareContent).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {

	@Override
	public String getTargetPlatform() {
		return "sina";
	}
}
