// Stand-in for the Umeng social share content base (BaseShareContent / UMediaObject).
// It keeps the title and target URL the app sets; text and image it takes and drops.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	private String title;
	private String targetUrl;

	/** The platform this content is for, used as the key in UMSocialService. */
	public abstract String getTargetPlatform();

	public void setShareContent(String text) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String url) {
		this.targetUrl = url;
	}

	public void setShareImage(UMImage image) {
	}

	public String getTitle() {
		return title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
