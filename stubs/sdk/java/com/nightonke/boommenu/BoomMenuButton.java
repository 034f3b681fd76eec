// Stand-in for BoomMenu (com.nightonke.boommenu, not served): BoomMenuButton.
package com.nightonke.boommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Only bound by MainActivityBinding; the code adds no menu to it, so it is a plain FrameLayout. */
public class BoomMenuButton extends FrameLayout {
    public BoomMenuButton(Context context) {
        super(context);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
