/*
 * Plays a celebration overlay made of a FlakeView over a background image, plus two gradient text
 * lines. initView() looks up the layout's views and adds a FlakeView with 18 flakes to
 * drop_container. startAnimation() runs the luxury_gift_show animation on the background for 9 s;
 * when it ends, hide() pauses the flakes and sets the view GONE. Meanwhile one AnimationSet scales
 * both text views from 3x down to normal size. playSound() plays the bundled haliluya raw sound.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.FlakeView;
import com.pelvonor.chat.refactor.widget.GradientTextView;

public class RoomHaliluyaView extends CustomBaseViewRelative {
    private RelativeLayout drop_container;
    private FlakeView flakeView;
    private RelativeLayout haliluya_layout;
    private ImageView imageView_bg;
    private ImageView imageView_effect;
    private GradientTextView tv_awardInfo;
    private GradientTextView tv_nickname;

    public RoomHaliluyaView(Context paramContext) {
        super(paramContext);
    }

    public RoomHaliluyaView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    protected void initView() {
        drop_container = (RelativeLayout) findViewById(R.id.drop_container);
        imageView_bg = (ImageView) findViewById(R.id.imageView_bg);
        imageView_effect = (ImageView) findViewById(R.id.imageView_effect);
        tv_nickname = (GradientTextView) findViewById(R.id.textView_nickname);
        tv_awardInfo = (GradientTextView) findViewById(R.id.textView_money);
        haliluya_layout = (RelativeLayout) findViewById(R.id.haliluya_layout);
        flakeView = new FlakeView(getContext());
        drop_container.addView(flakeView);
        flakeView.addFlakes(18);
        // LAYER_TYPE_NONE makes the flake view draw without an offscreen layer.
        flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    private void startAnimation() {
        Animation blessAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.luxury_gift_show);
        // Fill-after keeps the background at its final animated state until hide().
        blessAnimation.setFillAfter(true);
        // This overrides the loaded duration, stretching it to 9000 ms, which decides when hide()
        // runs.
        blessAnimation.setDuration(9000L);
        blessAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnonymousAnimation) {
                postHide();
            }

            public void onAnimationRepeat(Animation paramAnonymousAnimation) {
            }

            public void onAnimationStart(Animation paramAnonymousAnimation) {
            }
        });
        imageView_bg.startAnimation(blessAnimation);
        // Flakes run only during the show; hide() pauses them again.
        flakeView.resume();
        AnimationSet animationSet = new AnimationSet(true);
        // Mode 1 is Animation.RELATIVE_TO_SELF, so pivots of 0.5, 0.5 scale each view around its
        // own center, from 3x down to 1x over 5000 ms.
        ScaleAnimation localScaleAnimation = new ScaleAnimation(3.0F, 1.0F, 3.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        localScaleAnimation.setDuration(5000L);
        // AnimationSet(true) shares this interpolator with its scale child.
        animationSet.setInterpolator(new ElasticInterpolator(EasingType.Type.OUT, 1.0F, 0.3F));
        animationSet.addAnimation(localScaleAnimation);
        animationSet.setFillAfter(true);
        // The same AnimationSet instance drives both text views, so they scale in step.
        tv_nickname.startAnimation(animationSet);
        tv_awardInfo.startAnimation(animationSet);
    }

    private void playSound() {
        MusicManager.getInstance().startLocalMusic(getContext(), "haliluya", R.raw.haliluya, 0);
    }

    private void postHide() {
        // Posting with zero delay runs hide() on a later main-loop pass, after onAnimationEnd has
        // returned.
        postDelayed(new Runnable() {
            public void run() {
                hide();
            }
        }, 0L);
    }

    private void hide() {
        flakeView.pause();
        setVisibility(GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_haliluya_view;
    }
}
