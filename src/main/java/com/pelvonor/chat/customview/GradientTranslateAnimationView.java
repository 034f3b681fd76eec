/*
 * Draws a mirrored horizontal colour gradient inside a rounded rect and shifts it by a time-based
 * offset on every frame, redrawing itself while visible. An optional second gradient of pure alpha
 * is drawn over it with DST_IN to fade the band. Both shaders are rebuilt whenever colours, fading
 * or size change, but only once the view has a size.
 */
package com.pelvonor.chat.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A band of colours sliding sideways, one view width per duration, optionally faded out along
 * one direction. Colours and fading alphas/positions as LinearGradient takes them.
 */
public class GradientTranslateAnimationView extends View {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private int[] colors;
    private float radius;
    private long duration = 3000;
    private Orientation fadeOrientation;
    private float[] fadeAlphas;
    private float[] fadePositions;

    public GradientTranslateAnimationView(Context context) {
        this(context, null);
    }

    public GradientTranslateAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the drawn band only where the fade gradient is opaque, scaling the band's
        // alpha by the fade's alpha.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        updateShaders();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFading(Orientation orientation, float[] alphas, float[] positions) {
        fadeOrientation = orientation;
        fadeAlphas = alphas;
        fadePositions = positions;
        updateShaders();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShaders();
    }

    private void updateShaders() {
        int w = getWidth(), h = getHeight();
        // The gradient ends depend on the size, so the shaders wait until onSizeChanged supplies
        // one.
        if (w == 0 || h == 0) {
            return;
        }
        // LinearGradient needs at least two colours, so a shorter array keeps whatever shader was
        // set before.
        if (colors != null && colors.length > 1) {
            paint.setShader(new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.MIRROR));
        }
        if (fadeAlphas != null) {
            int[] fadeColors = new int[fadeAlphas.length];
            for (int i = 0; i < fadeColors.length; i++) {
                // Each alpha in 0..1 becomes the top byte of a colour with black RGB; an alpha of
                // 0.5 gives 128 << 24.
                fadeColors[i] = Math.round(fadeAlphas[i] * 255) << 24;
            }
            boolean vertical = fadeOrientation == Orientation.VERTICAL;
            fadePaint.setShader(new LinearGradient(0, 0, vertical ? 0 : w, vertical ? h : 0, fadeColors, fadePositions, Shader.TileMode.CLAMP));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint.getShader() == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        // The offset grows from 0 to twice the width per duration: with width 100 and duration
        // 3000, at 1500 ms it is 100px. A mirrored gradient repeats every two widths, so the jump
        // from 2w back to 0 shows no seam.
        matrix.setTranslate(getWidth() * (SystemClock.uptimeMillis() % duration) / (float) duration * 2, 0);
        paint.getShader().setLocalMatrix(matrix);
        // The offscreen layer lets DST_IN fade only this view's band, not whatever is drawn
        // beneath it.
        int save = canvas.saveLayer(rect, null);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (fadePaint.getShader() != null) {
            canvas.drawRect(rect, fadePaint);
        }
        canvas.restoreToCount(save);
        // Requests the next frame only while visible; once hidden, frames stop until something
        // invalidates the view again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
