/*
 * Drives a press-and-hold gift send button with a countdown ring. A touch down pauses the ring
 * and, after 300 ms, starts a loop that reports action 1 every 100 ms while the finger stays down.
 * Releasing during the loop ends it with action 2. A shorter press counts as a tap: it shows the
 * large layout and reports action 4. Each release restarts the ring from full over 4000 ms, and
 * when it drains the button reports action 3 and falls back to the small layout. With combo off,
 * presses never repeat and every release resets the button and reports action 4.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.ScreenUtil;

public class GiftEffectButton extends ConstraintLayout {

    /**
     * Action codes sent: 1 on each repeat tick while held, 2 when a hold ends, 3 when the ring
     * runs out, 4 on a tap release.
     */
    public interface ActionListener {
        void onAction(int action);
    }

    /**
     * Repeat interval for action 1 while held, so about ten sends a second.
     */
    private final static int CONTINUOUS_RUNNABLE_DELAY_MILLIS = 100;
    /**
     * A press must last this long before repeating starts; an earlier release removes the pending
     * start and counts as a tap.
     */
    private final static int ACTION_DOWN_DELAY_MILLIS = 300;
    private TextView smallBtn;
    private ConstraintLayout bigBtnLayout;
    private ImageView flickerView;
    private AnnulusProgressBar progressBar;
    private ImageFilterView giftView;
    private Runnable actionDownRunnable;
    private Runnable continuousRunnable;
    private Context context;
    private ActionListener listener;

    private boolean isActionDownRunning = false;
    private boolean isContinuousRunning = false;

    /**
     * Countdown length in milliseconds that each release restarts; if no new press comes in this
     * time, action 3 fires.
     */
    private final static int DURATION = 4000;

    /**
     * 0 while the small button shows, 1 once the large layout with the ring is up.
     */
    private int mode = 0;

    /**
     * Set by stop() so the up or cancel event after an outside stop is ignored; each new touch
     * down clears it.
     */
    private boolean isStop = false;


    /**
     * When false, a touch down does nothing and every release resets the button and sends action
     * 4.
     */
    private boolean combo = true;

    public GiftEffectButton(Context context) {
        super(context);
        init(context);
    }

    public GiftEffectButton(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public GiftEffectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_gift_effect_button, this, true);
        this.smallBtn = findViewById(R.id.smallBtn);
        this.bigBtnLayout = findViewById(R.id.bigBtnLayout);
        this.flickerView = findViewById(R.id.flickerView);
        this.progressBar = findViewById(R.id.progressBar);
        // The ring ran out: report 3 and go back to the small button in mode 0.
        progressBar.setAnimEndListener(() -> {
            if (listener != null) {
                listener.onAction(3);
            }
            mode = 0;
            bigBtnLayout.setVisibility(View.GONE);
            smallBtn.setVisibility(View.VISIBLE);
        });
        this.giftView = findViewById(R.id.giftView);
        // Kept in fields so the same instances can be passed to removeCallbacks later.
        this.actionDownRunnable = () -> startContinuous();
        this.continuousRunnable = () -> runContinuous();
    }

    public void setGift(String url) {
        if (giftView != null) {
            // A null URL clears the image instead of loading one.
            if (url != null) {
                ImageLoader.INSTANCE.displayImage(context, url, giftView);
            } else {
                giftView.setImageURI(null);
            }
        }
    }

    public void setCombo(boolean combo) {
        this.combo = combo;
        // Turning combo off cancels any pending or running hold and shows the small button.
        if (!combo) {
            reset();
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * 停止
     */
    public void stop() {
        // Ending a running loop here still reports action 2 through stopContinuous.
        if (isActionDownRunning) {
            actionUp();
        }
        if (isContinuousRunning) {
            stopContinuous();
        }
        isStop = true;
    }

    /**
     * 重置
     */
    private void reset() {
        stop();
        // Cancels the countdown that actionUp inside stop() has just restarted, so no late action
        // 3 follows.
        progressBar.stopProgressAnimation();
        mode = 0;
        bigBtnLayout.setVisibility(View.GONE);
        smallBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        smallBtn.setText(text);
    }

    /**
     * 监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // True is returned for every event so this view keeps getting the rest of the gesture up
        // to the release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isStop = false;
                if (combo) {
                    actionDown();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The release after an outside stop() is swallowed.
                if (isStop) {
                    return true;
                }
                if (combo) {
                    // 连击
                    actionUp();
                    // Released during a repeat loop, so end it. Otherwise the press was shorter
                    // than 300 ms and the start never ran, so this is a single tap.
                    if (isContinuousRunning) {
                        stopContinuous();
                    } else {
                        mode = 1;
                        smallBtn.setVisibility(View.GONE);
                        bigBtnLayout.setVisibility(View.VISIBLE);
                        flickerViewAnim();
                        if (listener != null) {
                            listener.onAction(4);
                        }
                    }
                } else {
                    reset();
                    if (listener != null) {
                        listener.onAction(4);
                    }
                }

                break;
            }
        }
        // The result of the base handler is ignored; this view always consumes the event.
        super.onTouchEvent(event);
        return true;
    }

    private void actionDown() {
        isActionDownRunning = true;
        // Pause keeps the current angle and the animator, unlike stop, which resets to full.
        progressBar.pauseProgressAnimation();
        postDelayed(actionDownRunnable, ACTION_DOWN_DELAY_MILLIS);
    }

    /**
     * Removes a start that has not run yet on an early release and restarts the ring from 360
     * degrees.
     */
    private void actionUp() {
        isActionDownRunning = false;
        removeCallbacks(actionDownRunnable);
        progressBar.startProgressAnimation(DURATION);
    }

    private void startContinuous() {
        // Checks the flag again in case the press ended between posting and running; the ring
        // resets to full for the length of the hold.
        if (isActionDownRunning) {
            this.isContinuousRunning = true;
            this.progressBar.stopProgressAnimation();
            runContinuous();
        }
    }

    private void stopContinuous() {
        this.isContinuousRunning = false;
        removeCallbacks(continuousRunnable);
        if (listener != null) {
            listener.onAction(2);
        }
    }

    /**
     * Each tick posts itself again; the loop ends once isContinuousRunning is cleared, or resets
     * the button if combo was turned off meanwhile.
     */
    private void runContinuous() {
        if (isContinuousRunning) {
            if (combo) {
                mode = 1;
                smallBtn.setVisibility(View.GONE);
                bigBtnLayout.setVisibility(View.VISIBLE);
                flickerViewAnim();
                if (listener != null) {
                    listener.onAction(1);
                }
                postDelayed(continuousRunnable, CONTINUOUS_RUNNABLE_DELAY_MILLIS);
            } else {
                reset();
            }
        }
    }

    private void flickerViewAnim() {
        if (flickerView != null) {
            final ViewPropertyAnimator animator = flickerView.animate();
            // Cancelling first stops pulses from stacking when ticks arrive 100 ms apart: each one
            // grows to 106% over 20 ms and then scales back.
            animator.cancel();
            animator.scaleX(1.06f).scaleY(1.06f).setDuration(20).withEndAction(() -> {
                animator.scaleX(1).scaleY(1).start();
            }).start();
        }
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * White round-capped ring, 3 dp thick, whose arc shrinks from 360 to 0 degrees while
     * animating.
     */
    public static class AnnulusProgressBar extends View {

        public interface AnimEndListener {
            void onAnimEnd();
        }

        private AnimEndListener animEndListener;

        private RectF rectF;
        /**
         * Degrees of arc drawn; 360 is a full ring.
         */
        private float sweepAngle = 360f;
        private Paint paint;
        private ValueAnimator animator;

        public AnnulusProgressBar(Context context) {
            this(context, null);
        }


        public AnnulusProgressBar(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public AnnulusProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(ScreenUtil.INSTANCE.dp2px(3));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // Centres a square with side min(w, h): for w=200 and h=100, left is 50 and the square
            // spans 50 to 150 across.
            if (w > h) {
                float left = (w - h) / 2f;
                rectF = new RectF(left, 0, left + h, h);
            } else {
                float top = (h - w) / 2f;
                rectF = new RectF(0, top, w, top + w);
            }
            // Insets by half the stroke width so the thick stroke stays inside the view bounds.
            rectF.set(rectF.left + paint.getStrokeWidth() / 2, rectF.top + paint.getStrokeWidth() / 2, rectF.right - paint.getStrokeWidth() / 2, rectF.bottom - paint.getStrokeWidth() / 2);
            invalidate();
        }

        public void startProgressAnimation(int duration) {
            // Any earlier animator, paused or running, is dropped first.
            stopProgressAnimation();
            animator = ValueAnimator.ofFloat(360, 0);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
                // The linear run's last value is exactly 0, which ends it here; the ring is reset
                // to full before the listener runs.
                if (sweepAngle == 0) {
                    stopProgressAnimation();
                    if (animEndListener != null) {
                        animEndListener.onAnimEnd();
                    }
                }
            });
            animator.start();
        }

        public void pauseProgressAnimation() {
            if (animator != null) {
                animator.pause();
            }
        }

        public void stopProgressAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            sweepAngle = 360f;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Starts at 270 degrees, the top, and the negative sweep draws the remaining arc
            // counter-clockwise.
            canvas.drawArc(rectF, 270, -sweepAngle, false, paint);
        }
        public void setAnimEndListener(AnimEndListener animEndListener) {
            this.animEndListener = animEndListener;
        }
    }
}
