// Stand-in for the Umeng social WeChat moments share content (CircleShareContent), under its obfuscated name.
package com.umeng.socialize.d.b;

import com.umeng.socialize.media.BaseShareContent;

public class a_2 extends BaseShareContent {

	@Override
	public String getTargetPlatform() {
		return "weixin_circle";
	}
}
