/*
 * Draws a white ring around centred text and shrinks it as a countdown ticks. reStart posts the
 * tick runnable; each tick lowers progress by one, redraws, reports to the listener, and reposts
 * itself until progress reaches zero. onDraw derives the ring's sweep from progress, and stop or
 * detaching removes any pending tick.
 */
package com.pelvonor.chat.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text inside a ring that empties as a countdown runs: progress goes from 100 to 0 over
 * timeMillis, and the listener hears every step with the what given to it.
 */
public class CircleTextProgressbar extends AppCompatTextView {

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private long timeMillis = 3000;
    private int progress = 100;
    private int what;
    private OnCountdownProgressListener listener;

    /**
     * Ticks every timeMillis / 100 ms, so the default 3000 ms gives 30 ms steps and 100 steps in
     * all; the listener also hears the final 0.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progress--;
            invalidate();
            if (listener != null) {
                listener.onProgress(what, progress);
            }
            if (progress > 0) {
                postDelayed(this, timeMillis / 100);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.what = what;
        this.listener = listener;
    }

    /**
     * Starts the countdown again from a full ring.
     */
    public void reStart() {
        // Removing a pending tick first keeps two chains from running at once, which would count
        // down twice as fast.
        stop();
        resetProgress();
        postDelayed(tick, timeMillis / 100);
    }

    public void stop() {
        removeCallbacks(tick);
    }

    public void resetProgress() {
        progress = 100;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole line inside the view; at density 2 the 4px
        // stroke is inset by 2px.
        float inset = ringPaint.getStrokeWidth() / 2;
        ringBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at the top (-90°) and sweeps clockwise; progress 25 draws a 90° quarter
        // arc.
        canvas.drawArc(ringBounds, -90, 360f * progress / 100, false, ringPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
