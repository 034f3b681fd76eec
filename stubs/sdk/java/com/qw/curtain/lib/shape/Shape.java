// Stand-in for Curtain (com.qw.curtain, not served): the hole cut around a highlighted view.
package com.qw.curtain.lib.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface Shape {
    /** rect: the view's bounds plus its padding, in the curtain's coordinates. */
    void drawShape(Canvas canvas, Paint paint, RectF rect);
}
