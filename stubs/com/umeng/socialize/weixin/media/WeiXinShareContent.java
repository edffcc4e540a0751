// Stand-in for the Umeng social WeChat share content (WeiXinShareContent).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {

	@Override
	public String getTargetPlatform() {
		return "weixin";
	}
}
