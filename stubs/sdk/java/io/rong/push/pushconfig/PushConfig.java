// Stand-in for the RongCloud push SDK (not served): io.rong.push.pushconfig.PushConfig.
package io.rong.push.pushconfig;

public class PushConfig {
    private final boolean fcmEnabled;

    private PushConfig(boolean fcmEnabled) {
        this.fcmEnabled = fcmEnabled;
    }

    /**
     * Only FCM can be set here, unlike the RongCloud SDK's builder, which also takes other
     * vendors' push settings.
     */
    public static class Builder {
        private boolean fcm;

        public Builder enableFCM(boolean enable) {
            fcm = enable;
            return this;
        }

        public PushConfig build() {
            return new PushConfig(fcm);
        }
    }
}
