/*
 * Draws concentric circles that grow outward from the view's center while fading, spawning a new
 * circle at a fixed interval for as long as an infinitely repeating animator runs. On each
 * animator update, every live wave's scale grows and its alpha drops by fixed steps derived from
 * duration. The update then adds a wave if enough wall-clock time has passed and invalidates the
 * view. onDraw paints each wave and removes any wave whose alpha has reached endAlpha.
 */
package com.pelvonor.chat.modules.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CircularWaveView extends View {
    private Paint paint;
    private int circleColor;
    private int circleCount;
    private long duration;
    private int alphaStep;
    private float scaleStep;
    private ValueAnimator animator;
    private List<CircularWave> circularWaves = new ArrayList<>();
    private long lastAddCircularWave;
    /**
     * Waves are clamped at this alpha and removed once they reach it, so raising it shortens each
     * wave's visible life.
     */
    private int endAlpha = 0;

    public CircularWaveView(Context context) {
        this(context, null);
    }

    public CircularWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleColor = Color.WHITE;

        paint = new Paint();
        paint.setAntiAlias(true);

        // These defaults set the step sizes through updateStep(). For example, with 2560 and 6, a
        // new wave is spawned every 2560 / 6 = 426 ms (long division).
        setDuration(2560);
        setCircleCount(6);
    }

    public void startAnimation() {
        stopAnimation();

        // The 0 to 1 value is never read. The animator serves only as a repeating update tick, and
        // its 1000 ms length only sets when it repeats.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            for (CircularWave circularWave : circularWaves) {
                // Each tick moves a wave by one step, so its speed depends on how often updates
                // arrive, not on elapsed time. Scale is capped at 1.0 (the full maxRadius) and
                // alpha is floored at endAlpha.
                circularWave.scale += scaleStep;
                circularWave.alpha -= alphaStep;
                if (circularWave.alpha < endAlpha)
                    circularWave.alpha = endAlpha;
                if (circularWave.scale > 1.0f)
                    circularWave.scale = 1.0f;
            }

            long now = System.currentTimeMillis();
            // Spawning is time-based rather than tick-based. circleCount must not be zero, because
            // it divides duration.
            if ((now - lastAddCircularWave) >= (duration / circleCount)) {
                circularWaves.add(new CircularWave());
                lastAddCircularWave = now;
            }

            invalidate();
        });
        animator.start();
    }

    /**
     * Clearing the waves and resetting lastAddCircularWave means the next start spawns a wave on
     * its first tick. Nothing happens if the animation is not running.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            circularWaves.clear();
            lastAddCircularWave = 0;
        }
    }

    public boolean isAnimationPlaying() {
        return animator != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // Radius is measured against half the larger side, so in a non-square view the outer waves
        // reach past the shorter edges.
        float maxRadius = Math.max(viewWidth, viewHeight) / 2;

        Iterator<CircularWave> iterator = circularWaves.iterator();
        while (iterator.hasNext()) {
            CircularWave circularWave = iterator.next();

            paint.setColor(circularWave.color);
            // setAlpha after setColor replaces the color's own alpha with the wave's current fade
            // value.
            paint.setAlpha(circularWave.alpha);
            float cx = viewWidth / 2;
            float cy = viewHeight / 2;
            float radius = maxRadius * circularWave.scale;
            canvas.drawCircle(cx, cy, radius, paint);

            // Waves are removed once their alpha has faded down to endAlpha.
            if (circularWave.alpha <= endAlpha) {
                iterator.remove();
            }
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
        updateStep();
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        updateStep();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    /**
     * Casts to int, keeping the low 32 bits, so an ARGB value written as a long literal such as
     * 0xFF00FF00L becomes the matching int color. Only waves created afterwards use the new color.
     */
    public void setCircleColor(long circleColor) {
        this.circleColor = (int) circleColor;
    }

    /**
     * Both steps spread the change over duration / 16 ticks. With duration 2560 that is 160 ticks:
     * alphaStep = round(255 / 160) = 2 and scaleStep = 0.00625. Growing from scale 0.2 to 1.0
     * takes 128 ticks, and fading 255 to 0 in steps of 2 also takes 128 ticks.
     */
    private void updateStep() {
        alphaStep = (int) ((255f / ((float) duration / 16f)) + 0.5f);
        scaleStep = 1f / ((float) duration / 16f);
    }

    /**
     * Each wave starts at scale 0.2 and full opacity. It copies circleColor at creation, so a
     * later color change does not recolor waves already on screen.
     */
    private class CircularWave {
        int alpha = 255;
        float scale = 0.2f;
        int color = circleColor;
    }

    public void setEndAlpha(int endAlpha){
        this.endAlpha = endAlpha;
    }

}
