/*
 * Builds a TextSwitcher whose factory makes single-line, vertically centred TextViews. next()
 * installs a pair of slide animations once, so each later setText slides the old line up and out
 * while the new one rises from below.
 */
package com.pelvonor.chat.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

/**
 * One-line text that scrolls up to its next text: call next(), then setText.
 */
public class AutoVerticalScrollTextView extends TextSwitcher {

    private static final int DURATION = 300;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView textView = new TextView(context);
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return textView;
        });
    }

    /**
     * Sets the slide-up animations the following setText plays.
     */
    public void next() {
        // The animations are created only on the first call; later calls keep the same pair.
        if (getInAnimation() == null) {
            // Incoming text starts one view height below (1f) and ends in place (0f); outgoing
            // text moves from its place to one height above (-1f).
            setInAnimation(slide(1f, 0f));
            setOutAnimation(slide(0f, -1f));
        }
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
