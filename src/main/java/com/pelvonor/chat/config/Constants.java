package com.pelvonor.chat.config;

/**
 * The app's ids at outside services (analytics, Tencent, WeChat, CMCC sign-in) and the name of its
 * cache folder. The service ids name no real account ("YOUR_...").
 */
public class Constants {
    public static final String _TC_AGENT_APP_ID_ = "YOUR_TALKINGDATA_APP_ID";
    public static final String _TENCENT_APP_ID_ = "YOUR_TENCENT_APP_ID";
    public static final String _WE_CHAT_APP_ID_ = "YOUR_WECHAT_APP_ID";
    public static final String _CM_APP_ID_ = "YOUR_CMCC_APP_ID";
    public static final String _CM_APP_KEY_ = "YOUR_CMCC_APP_KEY";

    /** Folder under the external cache dir that AppHelper's cache paths live in. */
    public static final String _CACHE_FOOT_DIRECTORY = "pelvonor";
}
