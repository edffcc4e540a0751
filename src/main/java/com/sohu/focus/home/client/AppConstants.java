/*
 * Holds app-wide constants: string keys, a request timeout, star icon keys and two integer type
 * codes.
 */
package com.sohu.focus.home.client;

/**
 * 常量定义类
 */
public class AppConstants {
    //应用标志和密钥
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * In milliseconds, so 60000 is 60 seconds.
     */
    public static final long TIMEOUT_MILLIS = 60000;

    public static final String CASE_ID_KEY = "caseId";
    public static final String BIZ_CONSTANTS_KEY = "biz_constants";

    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String USER_NAME_KEY = "user_name";
    public static final String USER_PHONE_KEY = "user_phone";
    public static final String LOGIN_TYPE_KEY = "login_type";
    public static final String FOCUS_UID_KEY = "focus_uid";
    public static final String EXPIRE_IN_KEY = "expire_in";
    public static final String USER_AGENT_KEY = "user_agent";
    public static final String TOKEN_REQUEST_TYPE_KEY = "token_request_type";
    
    public static final String USER_DISABLED_KEY = "user_disabled";

    public static final String APP_FIRST_USE_KEY = "app_firstuse";

    public static final String FOREMAN_ID_KEY = "foreman_id";

    public static final String IS_RECEIVE_PUSH_KEY = "is_receive_push";
    public static final String PUSH_MESSAGE_KEY = "push_message";

    //星级
    public static final String FULL_STAR_KEY = "full";//满星
    /**
     * FULL_STAR_KEY and this key are the only keys AppApplication.initStarIcons maps to icons.
     * getStarIconRes returns the grey icon for any other key, so a changed value here stays
     * matched only where callers use the constant.
     */
    public static final String EMPTY_STAR_KEY = "empty";//空星

    public static final int DEFAULT_TYPE = 1;
    public static final int ALTERNATE_TYPE = 101;

}
