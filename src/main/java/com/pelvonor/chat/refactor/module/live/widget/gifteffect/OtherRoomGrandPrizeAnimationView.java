/*
 * Queue of jackpot banners built from AwardModel, showing the user nickname, the won1 text, the
 * formatted win coins and the coin text, one banner at a time. show appends to the queue and, when
 * idle, showAnim takes the head and fades it in for 200 ms, holds it for 8600 ms and fades it out
 * for 200 ms, about 9000 ms per banner, then takes the next head. An empty queue calls hide. hide
 * clears the queue, stops the frame animation, cancels the fade and bumps playToken so that a
 * pending delayed step stops. While a banner is showing, a click opens a dialog offering to jump
 * to its room, unless inAnchor is true for the current user.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.base.ActivityList;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.model.AwardModel;
import com.pelvonor.chat.refactor.module.live.LiveActivity;
import com.pelvonor.chat.refactor.module.live.LiveRoomManager;
import com.pelvonor.chat.refactor.util.OtherUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.widget.SelectDialog;

import java.util.LinkedList;

/**
 * 其他房间奖池中奖动画
 */
public class OtherRoomGrandPrizeAnimationView extends ConstraintLayout {
    private ImageView iv_animation;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    /**
     * True from polling a banner until its fade-out ends; while true, show only queues and clicks
     * are acted on.
     */
    private boolean working = false;
    /**
     * First in, first out; poll takes the head.
     */
    private LinkedList<AwardModel> animList = new LinkedList<>();

    public OtherRoomGrandPrizeAnimationView(@NonNull Context context) {
        super(context);
        init();
    }

    public OtherRoomGrandPrizeAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OtherRoomGrandPrizeAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot true, so the layout's views become children of this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.other_room_grand_prize_animation, this, true);
        iv_animation = findViewById(R.id.iv_animation);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        // Stays hidden until the first banner is shown.
        setVisibility(GONE);
        findViewById(R.id.clickView).setOnClickListener(v -> {
            if (!working) {
                return;
            }
            // The user id from PreferenceManager is turned into a String for the inAnchor check;
            // when that check returns true, no dialog opens.
            if (!LiveRoomManager.INSTANCE.inAnchor(String.valueOf(PreferenceManager.getInstance().getUserId()))) {
                // The dialog is built on the currently showing activity, which need not be this
                // view's context.
                Activity activity = ActivityList.INSTANCE.getCurrentShowingActivity();
                new SelectDialog.Builder(activity)
                        .setTitle(TranslateResource.INSTANCE.getStringResources("whether_jump_troom"))
                        .setListener((selectId, aBoolean) -> {
                            // selectId -1 (the negative button) closes the dialog without jumping.
                            if(selectId==-1) return null;
                            // roomId is read when the user confirms, so if a later banner has
                            // replaced it in the meantime, that banner's room is opened.
                            LiveActivity.Companion.watchLive(activity, roomId);
                            return null;
                        }).build().show();
            }
        });
    }

    /**
     * Room of the banner most recently polled.
     */
    private String roomId;

    public void show(AwardModel awardModel){
        animList.add(awardModel);
        if (working) {
            return;
        }
        showAnim();
    }

    private void showAnim() {
        if (animList.isEmpty()) {
            hide();
            return;
        }
        // poll removes the head; the null check covers a null model passed to show.
        AwardModel awardModel = animList.poll();
        if (awardModel == null) {
            hide();
            return;
        }
        working = true;
        // Captured so that the delayed step can tell whether hide ran after this banner started.
        final int token = playToken;
        setVisibility(VISIBLE);
        roomId = awardModel.getRoomid();
        String userName = awardModel.getUserNickname();
        tv_1.setText(userName);
        tv_2.setText(TranslateResource.INSTANCE.getStringResources(R.string.won1));
        String itemNumberStr = OtherUtil.INSTANCE.format3Num(awardModel.getWinCoin());
        tv_3.setText(itemNumberStr);
        tv_4.setText(TranslateResource.INSTANCE.getStringResources(R.string.coin));

        // The frame animation is set up once per show cycle; because hide nulls it, the next
        // banner sets the background again.
        if (animationDrawable == null) {
            iv_animation.setBackgroundResource(R.drawable.animation_list_other_room_grand_prize);
            animationDrawable = (AnimationDrawable) iv_animation.getBackground();
        }
        if (animationDrawable != null) {
            animationDrawable.start();
        }

        animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The 8600 ms hold counts from the end of the fade-in. hide does not remove this
                // runnable, so the token check is what stops it.
                postDelayed(() -> {
                    // A banner dropped by hide() meanwhile does not fade out or start the next one.
                    if (token != playToken) return;
                    animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // working is cleared before showAnim so the next poll can set it
                            // again; an empty queue ends in hide.
                            working = false;
                            showAnim();
                        }
                    }).start();
                }, 8600);
            }
        }).start();
    }

    private AnimationDrawable animationDrawable;
    /**
     * Changed only by hide.
     */
    private int playToken = 0;

    public void hide() {
        animList.clear();
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        // Stops an ongoing fade; the delayed runnable itself is stopped by the token bump that
        // follows.
        animate().cancel();
        playToken++;
        working = false;
        setVisibility(GONE);
    }

}
