// Stand-in for the Umeng social share service (UMSocialService; in the SDK an interface).
// It keeps the share content the app sets, one per platform, and records what a share would post so it
// can be read back; it shares nothing.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private final Map<String, BaseShareContent> contents = new HashMap<String, BaseShareContent>();
	private SHARE_MEDIA postedPlatform;
	private BaseShareContent postedContent;

	public SocializeConfig getConfig() {
		return config;
	}

	/** The last content set for a platform replaces the one before. */
	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	/**
	 * postShare(Context, SHARE_MEDIA, SnsPostListener): records the content that would be posted to the
	 * platform (readable through getPostedContent) and posts nothing.
	 */
	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		// The context and listener are ignored, so the listener is never called here, whereas the
		// SDK reports the share's start and completion to it.
		postedContent = contents.get(platform.toString());
		postedPlatform = platform;
	}

	/** Read-back: the platform of the last postShare, or null. */
	public SHARE_MEDIA getPostedPlatform() {
		return postedPlatform;
	}

	/** Read-back: the content the last postShare would have posted, or null. */
	public BaseShareContent getPostedContent() {
		return postedContent;
	}
}
