/*
 * Wraps android.util.Log so that every call is dropped unless the shared static enabled flag is
 * true, and that flag starts out false. The one-argument methods log under the static TAG, while
 * the two-argument ones log under the tag the caller passes.
 */
package com.sohu.focus.framework.util;

import android.util.Log;

/**
 * 日志打印工具类
 */
public class LogUtils {

    /**
     * Public and mutable, so changing it retags every later one-argument call.
     */
    public static String TAG = "focus_framework";

    public static boolean enabled = false;

    public static void info(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    /**
     * The TAG parameter shadows the static field, so the caller's tag is used here.
     */
    public static void info(String TAG, String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public static void verbose(String message) {
        if (enabled) {
            Log.v(TAG, message);
        }
    }

    public static void verbose(String TAG, String message) {
        if (enabled) {
            Log.v(TAG, message);
        }
    }

    public static void error(String message) {
        if (enabled) {
            Log.e(TAG, message);
        }
    }

    public static void error(String TAG, String message) {
        if (enabled) {
            Log.e(TAG, message);
        }
    }

    public static void logException(Exception e) {
        if (enabled) {
            Log.e(TAG, e.toString());
        }
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void warn(String message) {
        if (enabled) {
            Log.w(TAG, message);
        }
    }
}
