// Stand-in for the Umeng social share content base (BaseShareContent / UMediaObject).
// It keeps what the app sets: text, title, target URL and image.
package com.umeng.socialize.media;

public abstract class BaseShareContent {

	private String shareContent;
	private String title;
	private String targetUrl;
	private r shareImage;

	/** The platform this content is for, used as the key in UMSocialService. */
	public abstract String getTargetPlatform();

	/** setShareContent(String) */
	public void d(String text) {
		this.shareContent = text;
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
	public void a(r image) {
		this.shareImage = image;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getTitle() {
		return title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public r getShareImage() {
		return shareImage;
	}
}
