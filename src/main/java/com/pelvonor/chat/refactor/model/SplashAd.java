package com.pelvonor.chat.refactor.model;

/**
 * user/info "splash_ad", stored as JSON by UserHelper; is_show "1" means the splash ad shows.
 */
public class SplashAd {
    private String is_show;

    public String is_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
