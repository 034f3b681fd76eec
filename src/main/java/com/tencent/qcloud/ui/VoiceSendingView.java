package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The panel shown over the chat while a voice message is recorded.
 */
public class VoiceSendingView extends FrameLayout {
    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
