// Stand-in for the Umeng social share image (UMImage), under its obfuscated name: keeps the URL or the resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class r {

	private String url;
	private int resId;

	public r(Context context, String url) {
		this.url = url;
	}

	public r(Context context, int resId) {
		this.resId = resId;
	}

	public String getUrl() {
		return url;
	}

	public int getResId() {
		return resId;
	}
}
