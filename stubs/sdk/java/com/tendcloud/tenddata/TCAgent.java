// Stand-in for TalkingData's analytics agent com.tendcloud.tenddata.TCAgent (not served by any
// registry): it takes the calls the app makes and reports nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TCAgent {
    /**
     * Nothing in this stub reads LOG_ON, so setting it turns on no log output, unlike the
     * TalkingData agent, where it switches on the SDK's own logging.
     */
    public static boolean LOG_ON;

    public static void init(Context context, String appId, String channelId) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }

    public static void onRegister(String accountId, TDProfile.ProfileType type, String name) {
    }

    public static void onLogin(String accountId, TDProfile.ProfileType type, String name) {
    }

    public static void onOrderPaySucc(String accountId, String payType, Order order) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> params) {
    }
}
