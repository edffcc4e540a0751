// Stand-in for the Umeng analytics agent (MobclickAgent). It records nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
