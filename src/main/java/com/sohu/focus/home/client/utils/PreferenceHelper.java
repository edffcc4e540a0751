/*
 * Single access point to two private SharedPreferences files: a default file for app-wide values
 * and a user file that clearUserPrefs wipes on its own. Each put except putDefaultLongNoCommit
 * opens a fresh editor and commits synchronously. putDefaultLongNoCommit stages values on one
 * shared editor, and only commitDefault writes them. Getters return the caller's default when a
 * key is absent and see only committed values, so staged longs stay invisible until commitDefault.
 */
package com.sohu.focus.home.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.focus.home.client.AppApplication;

/**
 * PreferenceHelper carry on the data storing and retrieving for the cache..
 */
public class PreferenceHelper {

    /**
     * 默认的配置文件
     */
    private static final String DEFAULT_PREF_NAME = "focus_default_preference";

    /**
     * 用户专属的配置文件，在clearUserPrefs调用时，清除该配置文件
     */
    private static final String USER_PREF_NAME = "focus_user_preference";

    private SharedPreferences defaultPrefs;

    private SharedPreferences userPrefs;

    /**
     * Holds the no-commit puts until commitDefault writes them.
     */
    private SharedPreferences.Editor defaultEditor;

    private Context context;

    private PreferenceHelper() {

    }

    private PreferenceHelper(Context context) {
        this.context = context;
        // Both files open with MODE_PRIVATE, so only this app can read them.
        defaultPrefs = context.getSharedPreferences(
                DEFAULT_PREF_NAME, Context.MODE_PRIVATE
        );
        userPrefs = context.getSharedPreferences(
                USER_PREF_NAME, Context.MODE_PRIVATE
        );
        // Created once and reused, so staged puts accumulate across calls until commitDefault.
        defaultEditor = defaultPrefs.edit();
    }

    private static PreferenceHelper instance;

    /**
     * The first call fixes the context. Later calls with another context get the existing instance
     * unchanged.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    /**
     * Falls back to the application instance, so it can be called before any activity exists.
     */
    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper(AppApplication.getInstance());
        }
        return instance;
    }

    /**
     * Clears only the user file; the default file keeps its values.
     */
    public void clearUserPrefs() {
        userPrefs.edit().clear().commit();
    }

    public void putDefaultString(String key, String value) {
        // Each put commits on the calling thread, so the value is written to disk before the
        // method returns, and the commit result is ignored.
        defaultPrefs.edit().putString(key, value).commit();
    }

    public void putUserString(String key, String value) {
        userPrefs.edit().putString(key, value).commit();
    }

    public void putDefaultInt(String key, int value) {
        defaultPrefs.edit().putInt(key, value).commit();
    }

    public void putDefaultLong(String key, long value) {
        defaultPrefs.edit().putLong(key, value).commit();
    }
    /**
     * Nothing is stored until commitDefault runs, so getDefaultLong and hasDefaultKey do not see
     * the value before then.
     */
    public void putDefaultLongNoCommit(String key, long value) {
        defaultEditor.putLong(key, value);
    }

    /**
     * Writes every staged value in one commit. Values from the other put methods were already
     * committed separately and are not affected.
     */
    public void commitDefault() {
        defaultEditor.commit();
    }

    public void putUserInt(String key, int value) {
        userPrefs.edit().putInt(key, value).commit();
    }

    public void putUserLong(String key, long value) {
        userPrefs.edit().putLong(key, value).commit();
    }

    public void putDefaultBoolean(String key, boolean value) {
        defaultPrefs.edit().putBoolean(key, value).commit();
    }

    public void putUserBoolean(String key, boolean value) {
        userPrefs.edit().putBoolean(key, value).commit();
    }

    public String getUserString(String key, String defaultValue) {
        return userPrefs.getString(key, defaultValue);
    }

    public boolean getUserBoolean(String key, boolean defaultValue) {
        return userPrefs.getBoolean(key, defaultValue);
    }

    public int getUserInt(String key, int defaultValue) {
        return userPrefs.getInt(key, defaultValue);
    }

    public long getUserLong(String key, long defaultValue) {
        return userPrefs.getLong(key, defaultValue);
    }

    public String getDefaultString(String key, String defaultValue) {
        return defaultPrefs.getString(key, defaultValue);
    }

    public boolean getDefaultBoolean(String key, boolean defaultValue) {
        return defaultPrefs.getBoolean(key, defaultValue);
    }

    public int getDefaultInt(String key, int defaultValue) {
        return defaultPrefs.getInt(key, defaultValue);
    }

    public long getDefaultLong(String key, long defaultValue) {
        return defaultPrefs.getLong(key, defaultValue);
    }

    public boolean hasDefaultKey(String key) {
        return defaultPrefs.contains(key);
    }

    public boolean hasUserKey(String key) {
        return userPrefs.contains(key);
    }
}
