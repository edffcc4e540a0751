// Stand-in for the Umeng social WeChat moments share content (CircleShareContent).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {

	@Override
	public String getTargetPlatform() {
		return "weixin_circle";
	}
}
