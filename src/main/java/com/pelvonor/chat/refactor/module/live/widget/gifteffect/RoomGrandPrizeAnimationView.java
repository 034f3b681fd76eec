/*
 * Shows award winners one at a time in a fading, bouncing banner with a frame animation and a
 * sound. show() queues an AwardModel and, when idle, showAnim() takes the next one, fills the four
 * text views and calls playSound(); that unzips the sound asset on an IO thread and then, back on
 * the main thread, starts playAnimation() and the mp3. The fade-out listener calls showAnim()
 * again, so the queue drains in arrival order until it is empty and hide() runs. playToken ties
 * each async sound callback to the showing it belongs to, so a callback that arrives after hide()
 * does nothing.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.constants.FileDirs;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.model.AwardModel;
import com.pelvonor.chat.refactor.util.AssetsPreLoader;
import com.pelvonor.chat.refactor.util.AsyncTaskUtil;
import com.pelvonor.chat.refactor.util.OtherUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.io.File;
import java.util.LinkedList;

/**
 * Queues award banners and plays them one at a time. working stays true from the start of one
 * entry until its fade-out ends, hide() runs, or no sound asset is available.
 */
public class RoomGrandPrizeAnimationView extends ConstraintLayout {
    public static final String TAG = "RoomGrandPrizeAnimationView";
    private TextView tv_1, tv_2, tv_3, tv_4;
    private AnimationDrawable animationDrawable;
    /**
     * Guards show(): while true, new awards only wait in animList, and the running chain picks
     * them up.
     */
    private boolean working = false;
    private AnimatorSet animatorSet;
    /**
     * Bumped by hide(); playSound() captures it before going async, and its main-thread callback
     * goes on only if the value is unchanged.
     */
    private int playToken = 0;
    /**
     * FIFO queue: add() appends and poll() takes the head, so awards play in arrival order.
     */
    private LinkedList<AwardModel> animList = new LinkedList<>();
    /**
     * Target directory for the unzipped sound asset; win.mp3 is read from here.
     */
    private File effectDir = FileDirs.INSTANCE.getSoundPath();

    public RoomGrandPrizeAnimationView(Context context) {
        super(context);
        init();
    }

    public RoomGrandPrizeAnimationView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoomGrandPrizeAnimationView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.room_grand_prize_animation, this, true);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);

        // Stays hidden until playAnimation() makes it visible.
        setVisibility(GONE);
    }

    public void show(AwardModel model) {
        animList.add(model);
        // A banner is already running; the end of its fade-out calls showAnim(), which reaches
        // this entry.
        if (working) return;
        showAnim();
    }

    private void showAnim() {
        // Queue drained: hide() resets the state and hides the view.
        if (animList.isEmpty()) {
            hide();
            return;
        }

        AwardModel model = animList.poll();
        if (model == null) {
            hide();
            return;
        }
        // Set before any async work, so further show() calls only queue.
        working = true;

        String userNickName = model.getUserNickname();
        tv_1.setText(userNickName);

        String prefix = TranslateResource.INSTANCE.getStringResources(R.string.won1);
        tv_2.setText(prefix);

        String winCoin = OtherUtil.INSTANCE.format3Num(model.getWinCoin());
        tv_3.setText(winCoin);

        String suffix = TranslateResource.INSTANCE.getStringResources(R.string.coin);
        tv_4.setText(suffix);

        // Built lazily and nulled in hide(), so after a hide the next award rebuilds the drawable
        // from the layout's ImageView.
        if (animationDrawable == null) {
            ImageView imageView_effect = findViewById(R.id.iv_animation);
            imageView_effect.setBackgroundResource(R.drawable.animation_list_room_grand_prize);
            animationDrawable = (AnimationDrawable) imageView_effect.getBackground();
        }

        // The banner itself starts only from playSound()'s main-thread callback, after unzipping.
        playSound();

        // parseInt throws NumberFormatException if the uid is not a decimal int; the device
        // vibrates only for the current user's own award.
        int modelUid = Integer.parseInt(model.getUid());
        int myUid = PreferenceManager.getInstance().getUserId();
        if (modelUid == myUid) {
            vibrator(); //震动
        }
    }

    public void hide() {
        // Drops pending awards, so nothing queued before this call plays afterwards.
        animList.clear();

        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        animate().cancel();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        // Invalidates any playSound() callback still in flight, so it cannot make the view visible
        // again.
        playToken++;
        setVisibility(GONE);
        working = false;
    }

    private void playAnimation() {
        setVisibility(VISIBLE);

        if (animationDrawable != null) {
            animationDrawable.start();
        }

        // 出现动画
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1.0f).setDuration(400);
        // 保持可见
        ObjectAnimator keepVisible = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f).setDuration(8440);
        // 消失动画
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f).setDuration(400);

        // 骤然变大动画
        ObjectAnimator sizeUpX = ObjectAnimator.ofFloat(this, "scaleX", 0.45f, 1.5f).setDuration(600);
        ObjectAnimator sizeUpY = ObjectAnimator.ofFloat(this, "scaleY", 0.45f, 1.5f).setDuration(600);

        // 反弹效果动画
        ObjectAnimator bounceX1 = ObjectAnimator.ofFloat(this, "scaleX", 1.5f, 0.9f).setDuration(466);
        ObjectAnimator bounceY1 = ObjectAnimator.ofFloat(this, "scaleY", 1.5f, 0.9f).setDuration(466);

        ObjectAnimator bounceX2 = ObjectAnimator.ofFloat(this, "scaleX", 0.9f, 1.0f).setDuration(267);
        ObjectAnimator bounceY2 = ObjectAnimator.ofFloat(this, "scaleY", 0.9f, 1.0f).setDuration(267);

        // 监听动画结束
        fadeOut.addListener(new AnimatorListenerAdapter() {
            // AnimatorSet.cancel() reports onAnimationCancel and then onAnimationEnd; this flag
            // stops hide()'s cancel from starting the next award.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                // Normal end: move on to the next queued award, or to hide() if none is left.
                working = false;
                showAnim();
            }
        });

        // 组装动画
        animatorSet = new AnimatorSet();
        // 先出现，同时骤然变大
        animatorSet.play(fadeIn).with(sizeUpX).with(sizeUpY);
        // Timeline from start: fade-in 0–400 ms while growing to 1.5x over 0–600 ms, shrink to
        // 0.9x at 600–1066 ms, settle to 1.0x at 1066–1333 ms, hold 400–8840 ms, fade-out
        // 8840–9240 ms; the X and Y chains run separately but in step.
        animatorSet.play(bounceX1).after(sizeUpX);
        animatorSet.play(bounceY1).after(sizeUpY);
        animatorSet.play(bounceX2).after(bounceX1);
        animatorSet.play(bounceY2).after(bounceY1);
        animatorSet.play(keepVisible).after(fadeIn);
        animatorSet.play(fadeOut).after(keepVisible);

        animatorSet.start();
    }

    private void playSound() {
        // Without a preloaded sound asset, nothing is played or shown for this award and working
        // is cleared, so the next show() call polls the queue again.
        final AssetsPreLoader.Asset asset = AssetsPreLoader.INSTANCE.getAsset("sound");
        final int token = playToken;
        if (asset != null) {
            AsyncTaskUtil.INSTANCE.executeIOIntensiveTask(continuation -> {
                // Unzipped again for each award, off the main thread.
                OtherUtil.INSTANCE.unzipFile(new File(asset.getLocalPath()), effectDir.getAbsolutePath());
                AsyncTaskUtil.INSTANCE.executeMainIntensiveTask(continuationMain -> {
                    // A hide() since this call changed playToken, so this stale callback exits.
                    if (token != playToken) return null;
                    playAnimation();
                    String resPath = new File(effectDir, "win.mp3").getAbsolutePath();
                    // Animation and sound start together, only once unzipping has finished.
                    MusicManager.getInstance().startLocalMusic(resPath, 0);
                    return null;
                });
                return null;
            });
        } else {
            working = false;
        }
    }

    private void vibrator() {
        // Vibrates for 300 ms only when the user's gift-vibration setting is on and the device
        // reports a vibrator; any exception is printed and swallowed.
        boolean isVibration = PreferenceManager.getInstance().getSendGiftVibration();
        if (isVibration) {
            Context context = getContext();
            if (context != null) {
                try {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        boolean hasVibrator = vibrator.hasVibrator();
                        if (hasVibrator) {
                            vibrator.vibrate(300);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
