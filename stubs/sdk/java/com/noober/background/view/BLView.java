// Stand-in for BackgroundLibrary (com.noober.background, not served): BLView.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain View: its bl_* layout attributes are not read. */
public class BLView extends View {
    public BLView(Context context) {
        super(context);
    }

    public BLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
