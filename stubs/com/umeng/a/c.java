// Stand-in for the Umeng analytics agent (MobclickAgent), under the obfuscated name the app calls.
// It records nothing and sends nothing.
package com.umeng.a;

import android.content.Context;

public class c {

	/** MobclickAgent.onPause(Context) */
	public static void a(Context context) {
	}

	/** MobclickAgent.onResume(Context) */
	public static void b(Context context) {
	}
}
