package com.pelvonor.common.animation.menu.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The folding part of an icon menu, which SpringAnimation opens and shuts.
 */
public class ShrinkLinearLayout extends LinearLayout {

    public ShrinkLinearLayout(Context context) {
        super(context);
    }

    public ShrinkLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
