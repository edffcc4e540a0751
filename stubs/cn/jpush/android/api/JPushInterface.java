// Stand-in for the JPush client API (JPushInterface). It keeps the stopped state and the alias the app
// sets, so they can be read back; it registers nothing and receives or sends nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	private static boolean stopped;
	private static String alias;

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * This does nothing in this stub, whereas JPush's init starts the push service for the app.
	 */
	public static void init(Context context) {
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Read-back: the alias last set with setAliasAndTags. */
	public static String getAlias() {
		return alias;
	}
}
