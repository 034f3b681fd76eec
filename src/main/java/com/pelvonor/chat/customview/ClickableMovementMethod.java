package com.pelvonor.chat.customview;

import android.text.method.LinkMovementMethod;

/**
 * Lets the clickable spans of a system message take taps.
 */
public class ClickableMovementMethod extends LinkMovementMethod {
    private static ClickableMovementMethod instance;

    public static ClickableMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }
}
