/*
 * Forwards combo-gift calls to one ContinueGiftListener held through a WeakReference, so this
 * manager does not keep the listener alive. When no listener is set or it has been collected,
 * showGift and reset do nothing and both space queries return false. newInstance simply calls the
 * public constructor.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import com.pelvonor.chat.refactor.model.GiftModel;

import java.lang.ref.WeakReference;

/**
 * 礼物连击效果管理
 */
public class RoomContinueGiftsManager {
    /**
     * Null until setContinueGiftListener is called; get() turns null once the listener has been
     * collected.
     */
    private WeakReference<ContinueGiftListener> mContinueGiftListener;

    public static RoomContinueGiftsManager newInstance() {
        return new RoomContinueGiftsManager();
    }

    public RoomContinueGiftsManager() {
    }

    public void showGift(GiftModel giftModel, boolean isMyInfo) {
        if (mContinueGiftListener != null && mContinueGiftListener.get() != null) {
            mContinueGiftListener.get().showGift(giftModel, isMyInfo);
        }
    }

    public void setContinueGiftListener(ContinueGiftListener continueGiftListener) {
        // Replaces any earlier listener; passing null behaves as if none were set.
        this.mContinueGiftListener = new WeakReference<>(continueGiftListener);
    }

    public boolean hasAnSpace(GiftModel giftModel) {
        if (mContinueGiftListener != null && mContinueGiftListener.get() != null) {
            return mContinueGiftListener.get().hasAnSpace(giftModel);
        }
        return false;
    }

    public boolean hasVoidSpace() {
        if (mContinueGiftListener != null && mContinueGiftListener.get() != null) {
            return mContinueGiftListener.get().hasVoidSpace();
        }
        return false;
    }

    public void reset() {
        if (mContinueGiftListener != null && mContinueGiftListener.get() != null) {
            mContinueGiftListener.get().reset();
        }
    }

    public interface ContinueGiftListener {
        void showGift(GiftModel paramGiftInfo, boolean is_mine);
        boolean hasAnSpace(GiftModel model);
        boolean hasVoidSpace();
        void reset();
    }
}
