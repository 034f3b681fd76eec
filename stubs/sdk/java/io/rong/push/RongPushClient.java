// Stand-in for the RongCloud push SDK (not served): io.rong.push.RongPushClient.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;

    /** Kept only; no push service is reached from here. */
    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }
}
