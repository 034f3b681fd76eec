/*
 * Abstract base for in-room award views: subclasses reset their state through reset and display a
 * GiftModel through showAwardInfo.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvonor.chat.refactor.model.GiftModel;

/**
 * 房间内通用中奖动画
 */
public abstract class RoomCommonAwardView extends CustomBaseViewRelative {
    public RoomCommonAwardView(Context context) {
        super(context);
    }

    public RoomCommonAwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void reset();
    public abstract void showAwardInfo(GiftModel giftModel);//展示中奖信息
}
