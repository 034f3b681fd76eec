package com.pelvonor.chat.im;

/**
 * The logged-in user as the chat code sees it. IMManager fills it from PreferenceManager; Kotlin
 * callers read the fields or the getters, Java callers go through INSTANCE.
 */
public final class Login {
    public static final Login INSTANCE = new Login();

    public static String uid = "";
    public static String nickname = "";
    public static String avatar = "";

    private Login() {
    }

    public static String getUid() {
        return uid;
    }

    public static String getNickname() {
        return nickname;
    }

    public static String getAvatar() {
        return avatar;
    }
}
