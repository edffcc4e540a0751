// Stand-in for the Umeng social share content base (BaseShareContent / UMediaObject).
// It keeps the title and target URL the app sets; text and image it takes and drops.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	private String title;
	private String targetUrl;

	/** The platform this content is for, used as the key in UMSocialService. */
	public abstract String getTargetPlatform();

	/** setShareContent(String) */
	public void d(String text) {
	}

	/** setTitle(String) */
	public void a(String title) {
		this.title = title;
	}

	/** setTargetUrl(String) */
	public void b(String url) {
		this.targetUrl = url;
	}

	/** setShareImage(UMImage) */
	public void a(UMImage image) {
	}

	public String getTitle() {
		return title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
