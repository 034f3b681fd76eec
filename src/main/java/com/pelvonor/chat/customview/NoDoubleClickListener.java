package com.pelvonor.chat.customview;

import android.view.View;

/**
 * A click listener that ignores clicks coming sooner than the interval (ms) after the last one
 * it passed on.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private final long interval;
    private long lastClickTime = 0;

    public NoDoubleClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= interval) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
