/*
 * Shows a bottom-anchored gift picker dialog for a dating call and loads the gift catalogue over
 * the network. The constructor already starts the gift request, so when the dialog appears
 * initData usually only has to push the cached giftItemList into the picker view;
 * isDataInitialized records whether that cache is filled. Callers choose the opening tab with
 * showGiftBag and then call show with the target user. The first show creates the dialog, and its
 * OnShowListener runs giftShow; later shows reuse the hidden dialog. The back key and
 * hideGiftDialog only hide the window, and onPause dismisses a hidden dialog and clears the cache
 * flag so the next opening fetches the list again.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.dialog.giftpicker.leonids.ParticleSystem;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.model.GiftList;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.troll.BaseResponse;
import com.pelvonor.chat.refactor.troll.NetSubscriber;
import com.pelvonor.chat.refactor.troll.RetrofitManager;
import com.pelvonor.chat.refactor.troll.api.BaseApiService;
import com.pelvonor.chat.refactor.util.JSONUtil;
import com.pelvonor.chat.refactor.util.OtherUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 约会房礼物DialogFragment
 *
 */

public class AVChatGiftPickerDialogFragment extends DialogFragment {
    /**
     * Runs before any view exists, so a finished request can only fill giftItemList; uid is still
     * null at this point.
     */
    public AVChatGiftPickerDialogFragment() {
        initData();
    }

    /**
     * Tab to open on show: GIFT leaves the picker's default tab, while BAG and ACTION are applied
     * in giftShow; set through showGiftBag.
     */
    public static final int SHOW_Gift_Picker_GIFT = 1;
    public static final int SHOW_Gift_Picker_BAG = 2;
    public static final int SHOW_Gift_Picker_ACTION = 3;
    private int showGift = SHOW_Gift_Picker_GIFT;

    private AVChatGiftPickerView giftPickerView;
    private GiftEffectButton giftEffectButton;
    private ImageView tiShiYuView;
    private String uid;
    private String nick_name;
    private String avatar;

    /**
     * True once a response has been parsed; while it is true, initData reuses giftItemList instead
     * of requesting again. onPause resets it.
     */
    private boolean isDataInitialized = false;
    private List<GiftList.GiftItem> giftItemList = new ArrayList<>();


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.setContentView(R.layout.dialog_fragment_avchat_gift_picker);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setWindowAnimations(R.style.giftDialogAnim);

        giftPickerView = dialog.findViewById(R.id.giftPickView);
        final FrameLayout giftFrameLayout = dialog.findViewById(R.id.particleParentView);
        final View emitterV = dialog.findViewById(R.id.emitter);
        giftEffectButton = dialog.findViewById(R.id.giftEffectButton);
        giftPickerView.setGiftEffectButton(giftEffectButton);
        tiShiYuView = dialog.findViewById(R.id.tishiyu);
        giftPickerView.setTiShiYuView(tiShiYuView);

        // The hint image is shown only while its preference flag is still set; giftButtonClicked
        // clears that flag for good.
        if (PreferenceManager.getInstance().getLianSongTiShiYu()) {
            tiShiYuView.setImageResource(R.drawable.tishiyu);
            tiShiYuView.setVisibility(View.VISIBLE);
        }
        final ComboView comboView = dialog.findViewById(R.id.comboView);
        giftPickerView.setComboView(comboView);
        // Effect button action codes: 1 plays the particle burst and sends, 4 sends without the
        // burst, 2 dismisses the hint, and 3 also resets the combo counter to 0 first; any other
        // code is ignored.
        giftEffectButton.setActionListener(action -> {
            if (action == 1) {
                launchAnimator(giftFrameLayout, emitterV, getResources());
                giftPickerView.clickGiftEffectButtonSendGift();
            } else if (action == 2) {
                giftButtonClicked();
            } else if (action == 3) {
                comboView.updateCombo(0L);
                giftButtonClicked();
            } else if (action == 4) {
                giftPickerView.clickGiftEffectButtonSendGift();
            }
        });
        giftPickerView.setAVChatGiftPickerDialogFragment(this);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the view sizes itself to its content
        // on both axes.
        giftPickerView.measure(0, 0);

        // Back is consumed and only hides the dialog, so the fragment stays added and a later show
        // can redisplay it.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && dialog1 != null) {
                hideGiftDialog();
                return true;
            }
            return false;
        });
        // giftShow runs once the window is shown, after all the views above are bound.
        dialog.setOnShowListener(dialog12 -> giftShow());
        OtherUtil.INSTANCE.setStatusBarStyle(dialog.getWindow(),true,true);


        // Bound to this fragment, so the observer is removed when the fragment is destroyed. Closes
        // the picker when the call ends while it is on screen.
        AVChatManager.INSTANCE.getAvChatStatusLiveData().observe(this, type -> {
            if (!AVChatManager.INSTANCE.isChatting() && isVisible()) {
                dismiss();
            }
        });

        return dialog;
    }

    //礼物动画
    private void launchAnimator(ViewGroup rootView, View animatorAnchorView, Resources resources) {
        int[] drawables = new int[]{
                R.drawable.gift_bangbangtang, R.drawable.gift_huanggua, R.drawable.gift_shuijing
                , R.drawable.gift_shuijingxie, R.drawable.gift_xingyunxing, R.drawable.gift_zhutou};
        // Ten particles are fired at once from the emitter view, each with one of the six images,
        // a speed of 0.1 to 0.5, an angle of 180 to 285 degrees, a small acceleration at 90
        // degrees and a 200 ms fade-out.
        ParticleSystem ps = new ParticleSystem(rootView, resources, 100, drawables, 1000L);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180, 285);
        ps.setAcceleration(0.0001f, 90);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());
        ps.oneShot(animatorAnchorView, 10, new DecelerateInterpolator());
    }

    /**
     * The preference is cleared as well, so onCreateDialog will not show the hint on later
     * openings.
     */
    private void giftButtonClicked() {
        if (tiShiYuView.getVisibility() == View.VISIBLE) {
            PreferenceManager.getInstance().setLianSongTiShiYu(false);
            tiShiYuView.setImageDrawable(null);
            tiShiYuView.setVisibility(View.GONE);
        }

    }


    /**
     * Reloads or reuses the catalogue, hands the target user to the picker, then switches to the
     * tab chosen by showGiftBag. With SHOW_Gift_Picker_GIFT no tab call is made.
     */
    private void giftShow() {
        initData();

        if (giftPickerView != null) {
            giftPickerView.show(uid, nick_name, avatar);
        }
        if (showGift == SHOW_Gift_Picker_BAG) {
            if (giftPickerView != null) {
                giftPickerView.selectBag();
                giftPickerView.setRadioBtnChecked(SHOW_Gift_Picker_BAG);
            }
        } else if (showGift == SHOW_Gift_Picker_ACTION) {
            if (giftPickerView != null) {
                giftPickerView.selectAction();
                giftPickerView.setRadioBtnChecked(SHOW_Gift_Picker_ACTION);
            }
        }
    }

    /**
     * Stores the target first, because giftShow reads these fields when a new dialog appears. If
     * the fragment is already added, meaning the dialog was only hidden, the existing dialog is
     * shown again and this branch refreshes the picker with the new user itself.
     */
    public void show(FragmentManager manager, String tag, String uid, String nick_name, String avator) {
        this.uid = uid;
        this.nick_name = nick_name;
        this.avatar = avator;

        if (!this.isAdded()) {
            super.show(manager, tag);
        } else {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.show();
                if (giftPickerView != null) {
                    giftPickerView.updateUserInfo(uid, nick_name, avator);
                    giftPickerView.hideSendUserPopwin();
                    giftPickerView.hideSendAllMic();
                    giftPickerView.refreshBagGiftData();
                }
            }
        }
    }

    /**
     * Only stores the page; it takes effect the next time giftShow runs, so call it before show.
     */
    public void showGiftBag(int showpage) {
        showGift = showpage;
    }


    /**
     * Balance updates are dropped while the picker view does not exist yet.
     */
    public void updateMycoins(long coins, long updated_at) {
        if (giftPickerView != null && giftPickerView.getContext() != null) {
            giftPickerView.updateMycoins(coins, updated_at);
        }
    }

    /**
     * Cache path: when data is already loaded, the stored list is only redrawn (a null or empty
     * list is skipped) and no request is made. Otherwise the gift list is requested for the dating
     * room with uid as the source id.
     */
    private void initData() {
        if (isDataInitialized) {
            if (giftItemList != null && giftItemList.size() > 0) {
                if (giftPickerView != null && giftPickerView.getGiftView() != null) {
                    giftPickerView.getGiftView().showGiftGridView(giftItemList);
                }
            }
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("infos", GiftList.REQUEST_CODE);
        map.put("created_in", CreateInType.DATING.getValue());
        map.put("created_in_id", uid);

        BaseApiService apiService = RetrofitManager.Companion.getService(BaseApiService.class);
        RetrofitManager.Companion.performRequest(apiService.getUserInfoJson(map), new NetSubscriber<BaseResponse<String>>() {

            // If parsing throws, the flag is never set, so the next initData requests again. A
            // list that parses but is empty still sets the flag and shows nothing.
            @Override
            public void onNextEvent(BaseResponse<String> data) {
                try {
                    GiftList giftList = JSONUtil.INSTANCE.fromJSON(data.getData(), GiftList.class);

                    giftItemList = giftList.getGift_list();

                    isDataInitialized = true;

                    if (giftItemList != null && giftItemList.size() > 0) {
                        // The view may not exist yet when the constructor's request returns; the
                        // list is then shown later through the cache path.
                        if (giftPickerView != null && giftPickerView.getGiftView() != null) {
                            giftPickerView.getGiftView().showGiftGridView(giftItemList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }

            @Override
            public void onCompleteEvent() {
                PopLoading.INSTANCE.hide();
            }
        }, true, AVChatGiftPickerDialogFragment.this, Lifecycle.Event.ON_DESTROY, false);
    }

    /**
     * Returns the field itself, not a copy; it can be null if the response had no list.
     */
    public List<GiftList.GiftItem> getGiftItemList() {
        return giftItemList;
    }

    /**
     * Hides the dialog instead of dismissing it, so the dialog and fragment stay in place; the
     * effect button is stopped first.
     */
    public void hideGiftDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (giftEffectButton != null) {
                giftEffectButton.stop();
            }
            dialog.hide();
        }
    }

    /**
     * When the host pauses while the dialog is hidden, the dialog is dismissed and the cache flag
     * is cleared, so the next show builds a new dialog and fetches the gift list again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isDialoghide()) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                isDataInitialized = false;
                if (giftEffectButton != null) {
                    giftEffectButton.stop();
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * True only when the dialog and its window exist and the decor view is GONE, which is the
     * state Dialog.hide() leaves it in.
     */
    public boolean isDialoghide() {
        return getDialog() != null && getDialog().getWindow() != null
                && getDialog().getWindow().getDecorView().getVisibility() == View.GONE;
    }

}
