// Stand-in for China Mobile's one-click login page theme com.cmic.sso.sdk.AuthThemeConfig (not
// served by any registry). No login page is shown here, so the settings are not kept.
package com.cmic.sso.sdk;

public class AuthThemeConfig {
    public static class Builder {
        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return this;
        }

        public Builder setLogBtnText(String text, int color, int size) {
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            return this;
        }

        public Builder setLogBtn(int width, int height) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return this;
        }

        public Builder setPrivacyAlignment(String text1, String name1, String url1, String text2, String url2) {
            return this;
        }

        public Builder setPrivacyText(int size, int color, int linkColor, boolean gravityCenter) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offsetY) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public AuthThemeConfig build() {
            return new AuthThemeConfig();
        }
    }
}
