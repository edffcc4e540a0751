// Stand-in for the Umeng social share image (UMImage), under its obfuscated name: it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class r {

	public r(Context context, String url) {
	}

	public r(Context context, int resId) {
	}
}
