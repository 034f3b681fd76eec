// Stand-in for Curtain (com.qw.curtain, not served): IGuide.
package com.qw.curtain.lib;

import android.view.View;

/** A guide on screen. */
public interface IGuide {
    /** A view of the layout given to setTopView. */
    View findViewByIdInTopView(int id);

    void dismissGuide();
}
