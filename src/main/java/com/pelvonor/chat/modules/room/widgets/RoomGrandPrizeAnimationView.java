/*
 * Plays a queued grand-prize banner over a room, one winner at a time: show() adds a gift to a
 * FIFO list and starts playback if nothing is running. showAnim takes the head of the queue, fills
 * the four text views, starts a frame animation and an AnimatorSet of fade and scale steps, plays
 * a sound and may vibrate. When the fade-out ends normally it clears the working flag and calls
 * showAnim again, so the queue drains in order. When the queue is empty, or when hide() is called
 * from outside, everything is stopped and the view is hidden.
 */
package com.pelvonor.chat.modules.room.widgets;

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

import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.chatroom.helper.giftEffect.MusicManager;
import com.pelvonor.chat.modules.chatroom.model.GiftModel;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;

import java.util.LinkedList;

public class RoomGrandPrizeAnimationView extends ConstraintLayout {
    public static final String TAG = "RoomGrandPrizeAnimationView";

    public RoomGrandPrizeAnimationView(Context context) {
        super(context);
        init();
    }

    public RoomGrandPrizeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoomGrandPrizeAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private AnimationDrawable animationDrawable;
    /**
     * True from the moment a banner starts until its fade-out finishes or hide() runs; while true,
     * show() only enqueues.
     */
    private boolean working = false;
    private LinkedList<GiftModel> animList = new LinkedList<>();
    private AnimatorSet animatorSet;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.room_grand_prize_animation, this, true);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);

        // The view starts hidden and becomes visible only while a banner is playing.
        setVisibility(GONE);
    }


    public void show(GiftModel giftModel) {
        animList.add(giftModel);
        if (working) return;
        showAnim();
    }

    private void showAnim() {
        GiftModel poll = animList.poll();
        // An empty queue is how the chain ends: the last banner's fade-out calls showAnim, which
        // finds nothing and hides the view.
        if (poll == null) {
            hide();
            return;
        } else {
            working = true;
        }
        setVisibility(VISIBLE);

        final String name = poll.getFrom_nickname();
        tv_1.setText(name);
        tv_2.setText(TranslateResource.INSTANCE.getStringResources(R.string.chat_entity_get1));//获得
        final String coins = OtherUtils.format3Num(poll.getWin_coin());
        tv_3.setText(coins);
        tv_4.setText(TranslateResource.INSTANCE.getStringResources(R.string.coin) + "！");

        // The frame animation is fetched lazily from the image background; hide() nulls it, so the
        // next banner fetches it again.
        if (animationDrawable == null) {
            ImageView imageView = findViewById(R.id.iv_animation);
            imageView.setBackgroundResource(R.drawable.animation_list_room_grand_prize);
            animationDrawable = (AnimationDrawable) imageView.getBackground();
        }
        if (animationDrawable != null) {
            animationDrawable.start();
        }

        // 淡入，持续5.44秒，淡出
        final ObjectAnimator alphaShowAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.f, 1.f);
        // On the alpha track the fade-in takes 400 ms, the hold 5440 ms and the fade-out 400 ms,
        // so each banner lasts 6240 ms.
        alphaShowAnimator.setDuration(400);
        final ObjectAnimator alphaShowHoldAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.f, 1.f);
        alphaShowHoldAnimator.setDuration(5440);

        final ObjectAnimator alphaHideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.f, 0.f);
        alphaHideAnimator.setDuration(400);

        // 弹出：变大，变小，归位
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.45f, 1.5f);
        // On the scale track the view grows from 0.45 to 1.5 in 600 ms, shrinks to 0.9 in 466 ms
        // and settles at 1.0 in 267 ms, finishing after 1333 ms, well inside the alpha hold.
        scaleXAnimator.setDuration(600);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.45f, 1.5f);
        scaleYAnimator.setDuration(600);

        final ObjectAnimator scaleXAnimator2 = ObjectAnimator.ofFloat(this, "scaleX", 1.5f, 0.9f);
        scaleXAnimator2.setDuration(466);
        final ObjectAnimator scaleYAnimator2 = ObjectAnimator.ofFloat(this, "scaleY", 1.5f, 0.9f);
        scaleYAnimator2.setDuration(466);

        final ObjectAnimator scaleXAnimator3 = ObjectAnimator.ofFloat(this, "scaleX", 0.9f, 1f);
        scaleXAnimator3.setDuration(267);
        final ObjectAnimator scaleYAnimator3 = ObjectAnimator.ofFloat(this, "scaleY", 0.9f, 1f);
        scaleYAnimator3.setDuration(267);
        // Only the end of the fade-out advances the queue. The canceled flag is needed because
        // cancelling an animator also calls onAnimationEnd, and without it hide() would start the
        // next banner.
        alphaHideAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) return;
                working = false;
                showAnim();
            }
        });

        //组合动画。仅弹出操作中  1是变大 2是变小 3是归位
        animatorSet = new AnimatorSet();
        // Fade-in and the first scale steps start together; each later step is chained after the
        // one before it, so the whole set ends when the fade-out ends.
        animatorSet.play(alphaShowAnimator)
                .with(scaleXAnimator)
                .with(scaleYAnimator);
        animatorSet.play(scaleXAnimator2)
                .after(scaleXAnimator);
        animatorSet.play(scaleYAnimator2)
                .after(scaleYAnimator);
        animatorSet.play(scaleXAnimator3)
                .after(scaleXAnimator2);
        animatorSet.play(scaleYAnimator3)
                .after(scaleYAnimator2);
        animatorSet.play(alphaShowHoldAnimator)
                .after(alphaShowAnimator);
        animatorSet.play(alphaHideAnimator)
                .after(alphaShowHoldAnimator);

        animatorSet.start();


        playSound();
        // Every banner plays the sound, but the phone vibrates only when the winner is the
        // signed-in user.
        if (poll.getFrom_uid() == PreferenceManager.getInstance().getUserId()) {
            vibrator();
        }
    }

    /**
     * Drops any queued banners as well as the current one, so nothing plays after it until show()
     * is called again.
     */
    public void hide() {
        animList.clear();
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        animate().cancel();
        if (animatorSet != null) {
            // The field is cleared before cancel so the set is no longer referenced once the
            // cancel callbacks run.
            AnimatorSet set = animatorSet;
            animatorSet = null;
            set.cancel();
        }
        setVisibility(GONE);
        working = false;
    }

    /**
     * 播放Hallelujah音效
     */
    private void playSound() {
        MusicManager.getInstance().startLocalMusic(getContext(), "haliluya", R.raw.haliluya, 0);
    }

    /**
     * 打开手机震动
     */
    private void vibrator() {
        // Vibration also depends on the user's gift-vibration setting and runs for 300 ms; any
        // exception from the system service is caught and printed.
        if (PreferenceManager.getInstance().getSendGiftVibration()) {
            Context ctx = getContext();
            if (ctx != null) {
                try {
                    Vibrator mVibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
                    if (mVibrator != null && mVibrator.hasVibrator()) {
                        mVibrator.vibrate(300L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
