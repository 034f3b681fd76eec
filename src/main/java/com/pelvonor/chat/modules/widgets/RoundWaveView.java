/*
 * Recolours the circles drawn by CircularWaveView. With two or more colours, onDraw renders the
 * parent into an offscreen layer and then paints a view-sized gradient rectangle with SRC_IN,
 * which keeps the gradient only where the circles left pixels. The shader is built at the first
 * draw and dropped whenever the colours or the size change, so it always spans the current bounds.
 */
package com.pelvonor.chat.modules.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * A CircularWaveView whose circles are filled with a gradient of the given colors, running from
 * the top left to the bottom right.
 */
public class RoundWaveView extends CircularWaveView {
    private final Paint gradientPaint = new Paint();
    private int[] colors;

    public RoundWaveView(Context context) {
        this(context, null);
    }

    public RoundWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // SRC_IN keeps the rectangle's colour only over pixels already in the layer, using their
        // alpha, so the circles' shape and fading stay while their colour changes.
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * A single color fills the circles plainly.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        // With one colour onDraw takes the plain path, so that colour is set on the circles
        // directly; an empty array also draws plainly with the existing circle colour.
        if (colors.length == 1) {
            setCircleColor(colors[0]);
        }
        // Dropping the shader makes the next onDraw build a gradient from the new colours.
        gradientPaint.setShader(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colors == null || colors.length < 2) {
            super.onDraw(canvas);
            return;
        }
        // The layer limits SRC_IN to this view's circles; without it the gradient would also cover
        // whatever was drawn under the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        if (gradientPaint.getShader() == null) {
            // Null positions space the colours evenly, e.g. three colours sit at 0, 0.5 and 1
            // along the diagonal from (0,0) to (width,height).
            gradientPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), colors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old shader spans the old bounds; clearing it makes the next draw span w by h.
        gradientPaint.setShader(null);
    }
}
