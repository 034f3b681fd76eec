/*
 * Bottom-sheet dialog for the live room that holds the gift picker, the combo send button, a
 * particle burst and two guide hints. Each new instance clears and refetches both gift lists for
 * the current room. show() stores the recipient and options, then either adds the fragment or, if
 * it is already added, shows its dialog again and updates the picker. Once the activity exists, a
 * posted block sets up the picker pages and the recipient, falling back to the room when no uid
 * was given. The effect button's action codes trigger sends, bursts, the combo reset and hiding
 * the hold tip.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.databinding.RoomGiftPopwindowBinding;
import com.pelvonor.chat.refactor.dialog.giftpicker.leonids.ParticleSystem;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.model.SeatListDataItem;
import com.pelvonor.chat.refactor.module.live.LiveRoomManager;
import com.pelvonor.chat.refactor.util.OtherUtil;

import java.util.Arrays;
import java.util.List;

public class GiftPickerDialogFragment extends AppCompatDialogFragment {
    private GiftPickerView giftPickerView;
    private GiftEffectButton giftEffectButton;
    private String nick_name;
    private long uid;
    private String avatar;
    /**
     * Measured picker height, -1 until initView runs.
     */
    private int mHeight = -1;
    private boolean isShowOperateUserLayout = false;
    private boolean isOpenOperatePanel = false;
    private SeatListDataItem seatData;
    private String freeGiftId;
    private Animation gingerAnimation;
    private RoomGiftPopwindowBinding binding;
    private ImageView tiShiYuView;
    /**
     * Static, so all instances share it; fixed at two entries, and index 1 takes the free gift id
     * when one is given.
     */
    private static final List<String> currentSelectedList = Arrays.asList("", "");
    /**
     * Set by show() before adding and cleared when the window is shown; it blocks a second add in
     * between.
     */
    private boolean isShowIng = false;

    public GiftPickerDialogFragment() {
        String roomId = LiveRoomManager.INSTANCE.getRoomId();
        GiftListHelper.INSTANCE.clearGiftListString();
        GiftListHelper.INSTANCE.clearLimoGiftListString();
        GiftListHelper.INSTANCE.getGiftListString(CreateInType.ROOM.getValue(), roomId);
        GiftListHelper.INSTANCE.getLimoGiftListString(CreateInType.ROOM.getValue(), roomId);
    }

    public void showMyAwardInfo(long minutesLeft) {
        if (giftPickerView != null) {
            giftPickerView.showMyAwardInfo(minutesLeft);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RoomGiftPopwindowBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowAttributes();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coins are loaded here only before the dialog's show listener has run.
        if (isShowIng && giftPickerView != null) {
            giftPickerView.initCoins();
        }
    }

    private void setWindowAttributes() {
        Dialog dialog = requireDialog();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Transparent, undimmed, full width and anchored at the bottom.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.BSheetDialog);
    }

    private void initView() {
        Dialog dialog = requireDialog();

        dialog.setOnShowListener(d -> isShowIng = false);

        giftPickerView = binding.giftPickView;
        FrameLayout particleParentView = binding.particleParentView;
        View emitter = binding.emitter;
        giftEffectButton = binding.giftEffectButton;
        giftPickerView.setGiftEffectButton(giftEffectButton);
        tiShiYuView = binding.tishiyu;
        giftPickerView.setTiShiYuView(tiShiYuView);
        // The hold tip shows only while the stored preference is still true.
        if (PreferenceManager.getInstance().getLianSongTiShiYu()) {
            tiShiYuView.setImageResource(R.drawable.tishiyu);
            tiShiYuView.setVisibility(View.VISIBLE);
        }

        ComboView comboView = binding.comboView;
        giftPickerView.setComboView(comboView);

        // 1: a repeat tick, so burst and send; 2: a hold ended; 3: the countdown ran out, so the
        // combo counter resets; 4: a tap, so send. Codes 2 and 3 also hide the hold tip.
        giftEffectButton.setActionListener(action -> {

            if (action == 1) {

                launchAnimator(particleParentView, emitter, getResources());

                clickSendGift();
            } else if (action == 2) {

                giftButtonClicked();
            } else if (action == 3) {

                comboView.updateCombo(0);

                giftButtonClicked();
            } else if (action == 4) {

                clickSendGift();
            }
        });
        // A spec of 0 is UNSPECIFIED, so this is the picker's natural height, independent of the
        // window.
        giftPickerView.measure(0, 0);
        mHeight = giftPickerView.getMeasuredHeight();

        OtherUtil.INSTANCE.setStatusBarStyle(dialog.getWindow(), true, true);
    }

    /**
     * A new particle system is built on every call, so each tick of a held button starts its own
     * burst.
     */
    private void launchAnimator(ViewGroup container, View emitter, Resources res) {

        int[] imgs = {R.drawable.gift_bangbangtang, R.drawable.gift_huanggua, R.drawable.gift_shuijing, R.drawable.gift_shuijingxie, R.drawable.gift_xingyunxing, R.drawable.gift_zhutou};

        ParticleSystem drawingParticleSystem = new ParticleSystem(container, res, 100, imgs, 1000);
        drawingParticleSystem.setScaleRange(0.7f, 1.3f);
        drawingParticleSystem.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180, 285);
        drawingParticleSystem.setAcceleration(0.0001f, 90);
        drawingParticleSystem.setRotationSpeedRange(90, 180);
        drawingParticleSystem.setFadeOut(200, new AccelerateInterpolator());
        drawingParticleSystem.oneShot(emitter, 10, new DecelerateInterpolator());
    }

    private void giftButtonClicked() {
        // Hiding the tip also stores false, so it does not appear on later openings.
        if (tiShiYuView.getVisibility() == View.VISIBLE) {
            PreferenceManager.getInstance().setLianSongTiShiYu(false);
            tiShiYuView.setImageDrawable(null);
            tiShiYuView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loaded before the posted block below can start the guide animation.
        gingerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_send_free_gift_guide);
        if (giftPickerView != null) {
            giftPickerView.post(() -> {
                int selectedIndex = 0;
                // With a free gift, the guide shows and page index 1 opens with that gift
                // selected; otherwise index 0.
                if (freeGiftId != null) {
                    showSendFreeGiftGuideGinger();
                    selectedIndex = 1;
                    currentSelectedList.set(selectedIndex, freeGiftId);
                }
                giftPickerView.initViewPagerFragment(getChildFragmentManager(), currentSelectedList, selectedIndex);
                giftShow();

            });
        }
    }

    private void giftShow() {
        if (giftPickerView != null) {
            // Uid 0 means no recipient, so the room id is used instead. No room info, a
            // non-numeric id such as "abc", or a zero id closes the dialog.
            if (uid == 0) {
                if (LiveRoomManager.INSTANCE.getRoomInInfo() == null) {
                    hideGiftDialog();
                    return;
                }
                try {
                    uid = Long.parseLong(LiveRoomManager.INSTANCE.getRoomId());
                } catch (NumberFormatException e) {
                    uid = 0;
                }
                if (uid == 0) {
                    hideGiftDialog();
                    return;
                }
                nick_name = LiveRoomManager.INSTANCE.getRoomInInfo().getNickname();
                avatar = LiveRoomManager.INSTANCE.getRoomInInfo().getAvatar();
            }
            giftPickerView.show(uid, nick_name, avatar, isShowOperateUserLayout, isOpenOperatePanel, seatData, freeGiftId);
        }
    }

    public void init() {
        // Clears the recipient so the next giftShow falls back to the room.
        setData(0, "", "");
    }

    public void show(FragmentManager fragmentManager, String tag, long uid, String nickname, String avatar) {
        show(fragmentManager, tag, uid, nickname, avatar, false, false, null, null);
    }

    public void show(FragmentManager fragmentManager, String tag, long uid, String nickname, String avatar, boolean isShowOperateUserLayout, boolean isOpenOperatePanel, SeatListDataItem seatData, String freeGiftId) {
        // Returns before storing anything when the manager can no longer run transactions.
        if (fragmentManager.isDestroyed()) return;
        this.uid = uid;
        this.nick_name = nickname;
        this.avatar = avatar;
        this.isShowOperateUserLayout = isShowOperateUserLayout;
        this.isOpenOperatePanel = isOpenOperatePanel;
        this.seatData = seatData;
        this.freeGiftId = freeGiftId;

        if (!isAdded() && !isShowIng) {
            isShowIng = true;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Adds the fragment at once, even after state has been saved.
            transaction.add(this, tag).commitNowAllowingStateLoss();
        } else {
            // Already added: the window is shown again and the picker updated in place.
            if (getDialog() != null) {
                getDialog().show();
                if (giftPickerView != null) {
                    giftPickerView.updateUserInfo(uid, nickname, avatar, isShowOperateUserLayout, isOpenOperatePanel, seatData);
                    giftPickerView.hideSendUserPopwin();
                    giftPickerView.hideSendAllMic();
                }
            }
        }
    }

    public void setData(long uid, String nick_name, String avatar) {
        this.uid = uid;
        this.nick_name = nick_name;
        this.avatar = avatar;

    }

    public void updateMycoins(long coins, long updatedAt) {
        if (giftPickerView != null && giftPickerView.getContext() != null) {
            giftPickerView.updateMycoins(coins, updatedAt);
        }
    }

    public int getDialogHeight() {
        return mHeight;
    }

    public void hideGiftDialog() {
        // Does nothing without a live activity; allowing state loss lets it dismiss after state is
        // saved.
        if (getActivity() == null || getActivity().isFinishing()) return;
        dismissAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only when the window's decor view is hidden: a hold loop is stopped before dismissing so
        // it sends nothing more.
        if (isDialoghide() && getDialog() != null) {
            if (giftEffectButton != null) {
                giftEffectButton.stop();
            }
            getDialog().dismiss();
        }
    }

    public boolean isDialoghide() {
        return getDialog() != null && getDialog().getWindow() != null && getDialog().getWindow().getDecorView().getVisibility() == View.GONE;
    }

    private void clickSendGift() {
        giftPickerView.clickGiftEffectButtonSendGift();
        // The free gift guide lasts for one send: the first send clears the id and hides it.
        if (freeGiftId != null) {
            freeGiftId = null;
            hideSendFreeGiftGuideGinger();
        }
    }

    public String getFreeGiftId() {
        return freeGiftId;
    }

    public void showSendFreeGiftGuideGinger() {
        binding.sendFreeGiftGuideGinger.setVisibility(View.VISIBLE);
        binding.sendFreeGiftGuideGinger.startAnimation(gingerAnimation);
    }

    public void hideSendFreeGiftGuideGinger() {
        binding.sendFreeGiftGuideGinger.clearAnimation();
        binding.sendFreeGiftGuideGinger.setVisibility(View.GONE);
    }
}
