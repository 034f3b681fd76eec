package com.pelvonor.chat.config;

/**
 * Build-wide ids of outside services and the name of the app's cache folder. The service ids are
 * placeholders to fill in for a real build.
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
