/*
 * View for all-mic gifts that hosts gift children inside gift_rl. It supplies
 * room_allmic_gift_view as its layout id, and initView loads a font asset and configures gift_rl.
 * reset removes the children and hides the view. It also listens to animations, and when one ends
 * it removes gift_rl's children.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.GiftModel;

/**
 * 全麦礼物
 */
public class RoomAllMicGiftView extends CustomBaseViewRelative implements Animator.AnimatorListener {
    private AnimatorSet set = new AnimatorSet();
    private RelativeLayout gift_rl;
    private Typeface typeface;
    private final int ANCHOR_SEAT_LOCATION = 9;//主播初始麦位

    public RoomAllMicGiftView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public RoomAllMicGiftView(Context paramContext) {
        super(paramContext);
    }

    @Override
    protected void initView() {
        // Loaded from the assets each time initView runs; createFromAsset throws when the asset is
        // missing.
        typeface = Typeface.createFromAsset(this.context.getAssets(), "futura_condensed_extrabold.ttf");
        gift_rl = findViewById(R.id.gift_rl);
        // Draws gift_rl into an offscreen hardware layer.
        gift_rl.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Keeps no drawing caches for children after animations or scrolling.
        gift_rl.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_allmic_gift_view;
    }

    public void reset() {
        // Children are removed only when there are some, but the view is hidden in either case.
        if (this.gift_rl.getChildCount() != 0) {
            this.gift_rl.removeAllViews();
        }
        setVisibility(GONE);
    }


    public void showGift(GiftModel giftModel) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removes every child of gift_rl when any animation this view listens to ends.
        gift_rl.removeAllViews();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
