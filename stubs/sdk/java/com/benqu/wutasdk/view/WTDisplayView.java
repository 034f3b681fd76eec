// Stand-in for the WuTa beauty SDK (not served, native): com.benqu.wutasdk.view.WTDisplayView.
package com.benqu.wutasdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** Where the camera preview is drawn. */
public class WTDisplayView extends SurfaceView {
    public WTDisplayView(Context context) {
        super(context);
    }

    public WTDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
