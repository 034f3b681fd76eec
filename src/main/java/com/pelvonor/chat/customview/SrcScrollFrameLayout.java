/*
 * onDraw fits the picture to the view's width, tiles it downward from an offset taken from the
 * clock and, while scrolling, asks for the next frame, so the position follows elapsed time rather
 * than a frame count. The mask colour is painted over the tiles before the children are drawn.
 */
package com.pelvonor.chat.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Background that shows a picture at full width and, unless scrolling is off, moves it up
 * slowly and endlessly; a mask colour is drawn over it.
 */
public class SrcScrollFrameLayout extends FrameLayout {

    private static final float SPEED_DP_PER_SECOND = 20;

    private Drawable drawable;
    private int maskLayerColor;
    private boolean scroll = true;

    public SrcScrollFrameLayout(Context context) {
        this(context, null);
    }

    public SrcScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this a FrameLayout skips onDraw, and neither the picture nor the mask would
        // appear.
        setWillNotDraw(false);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    public void setMaskLayerColor(int maskLayerColor) {
        this.maskLayerColor = maskLayerColor;
        invalidate();
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && getWidth() > 0) {
            // Tile height keeps the picture's aspect ratio at full width, e.g. a 1080 px wide view
            // and a 540x960 picture give 1920; it is at least 1 so the modulo below never divides
            // by zero.
            int height = Math.max(1, Math.round((float) getWidth() * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()));
            int offset = 0;
            if (scroll) {
                float speed = SPEED_DP_PER_SECOND * getResources().getDisplayMetrics().density;
                // With density 3 the speed is 60 px/s, so at 10 s of uptime the offset is 600 px,
                // and it wraps back to 0 at each tile height.
                offset = (int) (SystemClock.uptimeMillis() * speed / 1000 % height);
            }
            // Tiles start above the top by the offset and repeat until the view's bottom is
            // covered, so the wrap shows no seam.
            for (int top = -offset; top < getHeight(); top += height) {
                drawable.setBounds(0, top, getWidth(), top + height);
                drawable.draw(canvas);
            }
            if (scroll) {
                postInvalidateOnAnimation();
            }
        }
        canvas.drawColor(maskLayerColor);
        super.onDraw(canvas);
    }
}
