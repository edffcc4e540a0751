// Stand-in for the Umeng social WeChat share content (WeiXinShareContent), under its obfuscated name.
package com.umeng.socialize.d.b;

import com.umeng.socialize.media.BaseShareContent;

public class b_2 extends BaseShareContent {

	@Override
	public String getTargetPlatform() {
		return "weixin";
	}
}
