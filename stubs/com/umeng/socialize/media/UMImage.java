// Stand-in for the Umeng social share image (UMImage): it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}
}
