/*
 * Exposes the logged-in user's token, uid, phone and expiry as getters and setters. Each call
 * reads or writes PreferenceHelper's per-user store. The singleton holds no fields, so nothing is
 * cached here, and clear() empties all these values at once.
 */
package com.sohu.focus.home.client.utils;

import android.text.TextUtils;

import com.sohu.focus.home.client.AppConstants;

/**
 * 当前登录用户的信息，保存在用户专属的配置文件中
 */
public class UserSession {

    private static UserSession instance;

    private UserSession() {
    }

    /**
     * Synchronized creation gives one instance across threads, even though that instance holds no
     * state.
     */
    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public String getAccessToken() {
        // Returns null when no token was saved. hasAccessToken treats an empty string the same as
        // null.
        return PreferenceHelper.getInstance().getUserString(AppConstants.ACCESS_TOKEN_KEY, null);
    }

    public void setAccessToken(String accessToken) {
        PreferenceHelper.getInstance().putUserString(AppConstants.ACCESS_TOKEN_KEY, accessToken);
    }

    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public String getFocusUid() {
        return PreferenceHelper.getInstance().getUserString(AppConstants.FOCUS_UID_KEY, null);
    }

    public void setFocusUid(String focusUid) {
        PreferenceHelper.getInstance().putUserString(AppConstants.FOCUS_UID_KEY, focusUid);
    }

    public String getUserPhone() {
        return PreferenceHelper.getInstance().getUserString(AppConstants.USER_PHONE_KEY, null);
    }

    public void setUserPhone(String userPhone) {
        PreferenceHelper.getInstance().putUserString(AppConstants.USER_PHONE_KEY, userPhone);
    }

    /**
     * 过期时间，单位为秒（绝对时间）
     */
    public long getExpireIn() {
        // Defaults to 0 when no expiry has been stored.
        return PreferenceHelper.getInstance().getUserLong(AppConstants.EXPIRE_IN_KEY, 0);
    }

    public void setExpireIn(long expireIn) {
        PreferenceHelper.getInstance().putUserLong(AppConstants.EXPIRE_IN_KEY, expireIn);
    }

    /**
     * 退出登录时清除用户信息
     */
    public void clear() {
        PreferenceHelper.getInstance().clearUserPrefs();
    }
}
