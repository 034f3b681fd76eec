package com.pelvonor.chat.thridparty.ilive;

/**
 * Told once the login finished and the user info is loaded.
 */
public interface OnLoginListener {
    void onComplete(boolean isNewUser, String loginType);
}
