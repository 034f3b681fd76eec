/*
 * Shows a bottom gift panel for a one-to-one voice or video chat, with three tabs (store gifts,
 * bag items and interactive actions), a recipient chooser, the coin balance and a wealth-level
 * bar. The host must inflate it from XML and then call the setters for the effect button, hint
 * image, combo view and dialog fragment before calling show(). Tab switches and sends depend on
 * them. The string field selectFrom records the active tab. The send button's click goes through
 * clickGiftEffectButtonSendGift, which picks the all-on-mic, store or bag path. Each path's
 * network reply updates the shared coin balance, the balance label, the wealth level and the combo
 * counter.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.base.ActivityList;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.dialog.RoomWinningTodayDialog;
import com.pelvonor.chat.refactor.dialog.giftpicker.bag.BagGiftItemAdapter;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.model.BagItemList;
import com.pelvonor.chat.refactor.model.GiftList;
import com.pelvonor.chat.refactor.model.GiftLog;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.model.liveentity.CommonChatEntity;
import com.pelvonor.chat.refactor.model.liveentity.GiftChatEntity;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.troll.BaseResponse;
import com.pelvonor.chat.refactor.troll.NetSubscriber;
import com.pelvonor.chat.refactor.troll.RetrofitManager;
import com.pelvonor.chat.refactor.troll.api.BaseApiService;
import com.pelvonor.chat.refactor.util.OtherUtil;
import com.pelvonor.chat.refactor.util.ScreenUtil;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Listens to clicks on the tabs, the background, the recharge area, the nickname and the
 * ask-for-gift button, and to check changes on the send-to-all checkbox; all of them come back to
 * onClick and onCheckedChanged below.
 */
public class AVChatGiftPickerView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Context context;
    private Activity activity;
    private View mOpen;
    private Handler uiHandler;
    private RadioButton mGift;
    private RadioButton mBag;
    private RadioButton mAction;
    /**
     * Pixel width of one 54dp tab step, used to slide the indicator under the tabs: 0 for gifts,
     * indicatorTx plus 1dp for the bag, twice indicatorTx plus 2dp for actions. If dp2px(54) gives
     * 162 and dp2px(1) gives 3, the bag offset is 165 and the action offset is 324 + 6 = 330.
     */
    private int indicatorTx;
    private View indicatorView;
    private RelativeLayout mGiftActionLayout;
    private RelativeLayout mSendeGiftLayout;
    private RelativeLayout mGiftLayout;
    private CheckBox mSendAllBtn;
    private GiftUserAdapter mGiftUserAdapter;
    private AVChatGiftView gifView;
    private AVChatBagGiftView bagGiftView;
    private TextView mNewGiftTip;
    private ListView mBagGiftList;
    private TextView mBagTitle;
    private TextView textView_money;
    private TextView textView_sendto;
    private TextView textView_my_award;
    private TextView textView_nickname;
    private TextView textView_intro;
    private LinearLayout pageNumberLayout;
    private ViewPager currentGiftPage;
    private ViewPager actionViewPager;
    private View mGiftNumLayout;
    private TextView mNumberText;
    private GiftNumberAdapter mGiftAdapter;
    /**
     * Handed to GiftNumberAdapter when the adapter is built; later count lists reach the adapter
     * through setData in setGiftViewReset and setBagGiftViewReset.
     */
    private List<Integer> mGiftNumberList = new ArrayList<>();
    private PopupWindow popupWindow_bag;
    private ImageView tiShiYuView;
    private GiftEffectButton giftEffectButton;
    private ComboView comboView;
    private TextView levelFromView;
    private TextView levelToView;
    private TextView levelPercentView;
    private ProgressBar levelProgressView;
    private TextView askForGiftView;
    /**
     * Set from the user-info reply in initCoins; the value "1" makes the ask-for-gift button
     * visible, but only while the gift tab is chosen, since the bag and action tabs always hide
     * it.
     */
    private String askGiftShowState;

    public AVChatGiftPickerView(Context context) {
        super(context);
        init(context);
    }

    public AVChatGiftPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AVChatGiftPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The activity comes from the list of showing activities, not from the context, and is later
     * cast to AppCompatActivity for every request, so the showing activity must be one. The
     * handler runs on the main looper so the award label can be hidden later from the UI thread.
     */
    private void init(Context context) {
        this.context = context;
        this.activity = ActivityList.INSTANCE.getCurrentShowingActivity();
        this.uiHandler = new Handler(context.getMainLooper());
        LayoutInflater.from(context).inflate(R.layout.avchat_activity_gift_layout, this);
        indicatorTx = ScreenUtil.INSTANCE.dp2px(54);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupGiftView();
    }

    /**
     * Returns true when the back press was used to hide a visible panel, so the caller should stop
     * handling it; a panel that is already hidden returns false.
     */
    public boolean onBackPressed() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            return true;
        }
        return false;
    }

    public void setGiftEffectButton(GiftEffectButton giftEffectButton) {
        this.giftEffectButton = giftEffectButton;
    }

    public void setTiShiYuView(ImageView tiShiYuView) {
        this.tiShiYuView = tiShiYuView;
    }

    public void setComboView(ComboView comboView) {
        this.comboView = comboView;
    }

    /**
     * 点击 GiftEffectButton 发送礼物
     */
    public void clickGiftEffectButtonSendGift() {
        // Send-to-all wins only when the box is checked and more than one user is on the mic. For
        // example, a checked box with a single mic user falls through to the single-recipient
        // store or bag send. When the action tab is chosen, nothing is sent.
        int number = mGiftAdapter.getGiftNumber();
        if (mSendAllBtn.isChecked() && mGiftUserAdapter.getAllUserOnMicList() != null && mGiftUserAdapter.getAllUserOnMicList().size() > 1) {
            sendAllMicGift(number);
        } else if (selectFrom.equalsIgnoreCase("store")) {
            sendStoreGift(number);
        } else if (selectFrom.equalsIgnoreCase("bag")) {
            sendBagGift(number);
        }
    }

    private AVChatGiftPickerDialogFragment avChatGiftPickerDialogFragment;

    public void setAVChatGiftPickerDialogFragment(AVChatGiftPickerDialogFragment avChatGiftPickerDialogFragment) {
        this.avChatGiftPickerDialogFragment = avChatGiftPickerDialogFragment;
    }

    /**
     * The recipient is replaced on every call, but the tab selection, the first balance text and
     * the user-info request run only on the first call, guarded by loaded. On later calls the
     * setVisibility override refreshes the balance label.
     */
    public void show(String uid, String nickname, String avatar) {
        this.uid = uid;
        this.nickname = nickname;
        this.setVisibility(View.VISIBLE);
        textView_nickname.setText(nickname);

        if (loaded) return;
        loaded = true;
        selectStore();
        textView_money.setText(OtherUtil.INSTANCE.format3Num(RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().getCoins()));

        /*平台币*/
        initCoins();
    }

    /**
     * Unlike show, this always refetches coins, level and ask-gift state, and it leaves the tab
     * and visibility as they are.
     */
    public void updateUserInfo(String uid, String nickname, String avatar) {
        this.uid = uid;
        this.nickname = nickname;
        textView_nickname.setText(nickname);
        textView_money.setText(OtherUtil.INSTANCE.format3Num(RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().getCoins()));

        /*平台币*/
        initCoins();
    }

    /**
     * Only the radio state changes here. setChecked does not fire the OnClickListener, so the page
     * content, the indicator and selectFrom change only through a real tap handled in onClick.
     */
    public void setRadioBtnChecked(int posistion) {
        if (posistion == AVChatGiftPickerDialogFragment.SHOW_Gift_Picker_GIFT) {
            if (mGift != null) {
                mGift.setChecked(true);
            }
        }
        if (posistion == AVChatGiftPickerDialogFragment.SHOW_Gift_Picker_BAG) {
            if (mBag != null) {
                mBag.setChecked(true);
            }
        }
        if (posistion == AVChatGiftPickerDialogFragment.SHOW_Gift_Picker_ACTION) {
            if (mAction != null) {
                mAction.setChecked(true);
            }
        }
    }

    /**
     * Hides the award label; it is posted by showMyAwardInfo and cancelled again whenever a new
     * award arrives.
     */
    private Runnable myawardRunnable = new Runnable() {
        @Override
        public void run() {
            textView_my_award.setVisibility(View.GONE);
        }
    };

    public void showMyAwardInfo(long award) {
        // Cancelling the pending hide first makes a new award restart the three-second window. For
        // example, awards at 0 s and 2 s keep the label up until 5 s instead of hiding it at 3 s.
        uiHandler.removeCallbacks(myawardRunnable);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left);
        textView_my_award.setAnimation(animation);
        animation.start();

        textView_my_award.setVisibility(View.VISIBLE);
        textView_my_award.setText(Html.fromHtml(
                "<font color='#ffffff'>金币x </font><font color='#ffff00'>" +
                        OtherUtil.INSTANCE.format3Num(award) + "</font>"
        ));
        uiHandler.postDelayed(myawardRunnable, 3000);
    }


    /**
     * Holds "", "store", "bag" or "action". The select methods return early when the tab already
     * matches, and the send paths branch on it, so resetting it to "" forces the next select call
     * to rebuild its page.
     */
    private String selectFrom = "";

    /**
     * Binds every child view and builds both horizontal lists: the gift-count list and the
     * recipient list. The send-to-all checkbox starts hidden, and its listener is this class.
     */
    protected void setupGiftView() {
        RelativeLayout giftLayoutRoot = findViewById(R.id.giftLayoutRoot);
        giftLayoutRoot.setOnClickListener(this);

        mGift = findViewById(R.id.gift_layout_radio_gift);
        mBag = findViewById(R.id.gift_layout_radio_bag);
        mAction = findViewById(R.id.gift_layout_radio_action);
        mGiftActionLayout = findViewById(R.id.gift_layout_action);
        mGiftLayout = findViewById(R.id.gift_layou);
        mSendAllBtn = findViewById(R.id.gift_layout_send_all);
        mSendAllBtn.setOnCheckedChangeListener(this);
        mSendAllBtn.setVisibility(GONE);
        mGift.setOnClickListener(this);
        mBag.setOnClickListener(this);
        mAction.setOnClickListener(this);
        indicatorView = findViewById(R.id.indicator);
        RecyclerView giftRecycler = findViewById(R.id.gift_layout_recycler);
        mGiftNumberList.clear();
        RecyclerView userRecycler = findViewById(R.id.gift_layout_send_to_ry);
        mSendeGiftLayout = findViewById(R.id.gift_layout_send_to_ll);
        mGiftAdapter = new GiftNumberAdapter(context, mGiftNumberList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftRecycler.setLayoutManager(layoutManager);
        giftRecycler.setAdapter(mGiftAdapter);
        mGiftUserAdapter = new GiftUserAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        userRecycler.setLayoutManager(manager);
        userRecycler.setAdapter(mGiftUserAdapter);
        mNewGiftTip = findViewById(R.id.new_gift_tip);
        mGiftNumLayout = findViewById(R.id.gift_layout_ll);
        mNumberText = findViewById(R.id.gift_layout_number_text);
        currentGiftPage = findViewById(R.id.scrPlugin);
        actionViewPager = findViewById(R.id.gift_layout_action_viewpager);
        pageNumberLayout = findViewById(R.id.layout_scr_bottom);

        textView_money = findViewById(R.id.textView_money);
        // The balance label uses a font loaded from the app assets; the asset must exist, or
        // creating the typeface fails while the view is set up.
        textView_money.setTypeface(Typeface.createFromAsset(context.getAssets(), "DINCondensedBold.woff.ttf"));
        textView_my_award = findViewById(R.id.textView_my_award);

        textView_sendto = findViewById(R.id.textView_sendto);

        findViewById(R.id.rechargeLayout).setOnClickListener(this);

        textView_nickname = findViewById(R.id.textView_nickname);
        textView_nickname.setOnClickListener(this);

        textView_intro = findViewById(R.id.textView_intro);
        // Choosing one recipient also unchecks send-to-all. That fires onCheckedChanged, which
        // shows the nickname again and clears the adapter's select-all state.
        mGiftUserAdapter.setOnClickItemListener((id, nick, avatar) -> {
            uid = String.valueOf(id);
            nickname = nick;

            Drawable drawable = context.getResources().getDrawable(R.drawable.con_xialahui);
            // setCompoundDrawables draws a drawable only within its own bounds, so the bounds are
            // set to the intrinsic size before the down arrow is attached.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView_nickname.setCompoundDrawables(null, null, drawable, null);

            textView_nickname.setText(nickname);

            mSendAllBtn.setChecked(false);
        });

        levelFromView = findViewById(R.id.level_from);
        levelToView = findViewById(R.id.level_to);
        levelPercentView = findViewById(R.id.level_percent);
        levelProgressView = findViewById(R.id.level_progress);

        askForGiftView = findViewById(R.id.ask_for_gift);
        askForGiftView.setOnClickListener(this);
    }

    /*平台币*/
    private void initCoins() {
        // Asks the server only for the pipe-separated fields listed below. The reply updates the
        // shared user's coins, the balance label, the wealth bar and the ask-gift button together.
        // A parse failure is printed and leaves all of them unchanged from that point on. The
        // loading popup is hidden when the request completes.
        Map<String, Object> map = new HashMap<>();
        map.put("infos", "coins|wealth_level|wealth_next_level|wealth_level_percent|demand_gift_show_state");
        RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class).getUserInfoJson(map), new NetSubscriber<BaseResponse<String>>() {
            @Override
            public void onNextEvent(BaseResponse<String> stringBaseResponse) {
                try {
                    User user = JSONUtil.fromJSON(stringBaseResponse.getData(), User.class);

                    RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().setCoins(user.getCoins());
                    textView_money.setText(OtherUtil.INSTANCE.format3Num(RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().getCoins()));

                    updateLevel(user.getWealth_level(), user.getWealth_next_level(), user.getWealth_level_percent());

                    askGiftShowState = user.getDemand_gift_show_state();
                    if ("1".equals(askGiftShowState)) {
                        askForGiftView.setVisibility(View.VISIBLE);
                    } else {
                        askForGiftView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleteEvent() {
                PopLoading.INSTANCE.hide();
            }
        }, true, (AppCompatActivity) activity, Lifecycle.Event.ON_DESTROY, false);
    }

    public void setGiftNumVisibility(int visibility) {
    }

    /**
     * Becomes true on the first show call, so the store page and the first balance fetch happen
     * once per view.
     */
    private boolean loaded = false;

    private void showGiftView() {
        // Coming back from the action tab swaps the action pager out and the gift pages back in
        // before the store pages are built.
        if (mGiftActionLayout != null && mGiftActionLayout.getVisibility() == VISIBLE) {
            mGiftActionLayout.setVisibility(GONE);
            mGiftLayout.setVisibility(VISIBLE);
        }
        // A new AVChatGiftView is built on each call over the shared pager, page dots and this
        // panel. Any exception while fetching or showing the fragment's gift list is caught and
        // printed, and the pages stay empty.
        gifView = new AVChatGiftView(activity, currentGiftPage, pageNumberLayout, AVChatGiftPickerView.this, "store");
        try {
            gifView.showGiftGridView(avChatGiftPickerDialogFragment.getGiftItemList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBagGiftView() {
        if (mGiftActionLayout != null && mGiftActionLayout.getVisibility() == VISIBLE) {
            mGiftActionLayout.setVisibility(GONE);
            mGiftLayout.setVisibility(VISIBLE);
        }

        // Builds a fresh bag view over the same pager and page dots used by the store, so only one
        // of the two pages is ever shown at a time.
        bagGiftView = new AVChatBagGiftView(activity, currentGiftPage, pageNumberLayout, AVChatGiftPickerView.this);
        bagGiftView.showGifts();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.giftLayoutRoot) {
            // A tap on the background outside the panel hides the picker dialog, but only while
            // the activity is still alive.
            if (activity != null && !activity.isFinishing()) {
                hideGiftPickerView();
            }
        } else if (id == R.id.gift_layout_radio_gift) {//礼物
            selectStore();
            if (activity != null && !activity.isFinishing()) {
                showGiftBag(AVChatGiftPickerDialogFragment.SHOW_Gift_Picker_GIFT);
            }
            // The gift tab slides the indicator back to offset 0 over 200 ms and re-applies the
            // ask-gift visibility saved from the last user-info reply.
            indicatorView.animate().translationX(0).setDuration(200).start();

            if ("1".equals(askGiftShowState)) {
                askForGiftView.setVisibility(View.VISIBLE);
            } else {
                askForGiftView.setVisibility(View.GONE);
            }
        } else if (id == R.id.gift_layout_radio_bag) {//礼物背包
            selectBag();
            if (activity != null && !activity.isFinishing()) {
                showGiftBag(AVChatGiftPickerDialogFragment.SHOW_Gift_Picker_BAG);
            }
            indicatorView.animate().translationX(indicatorTx + ScreenUtil.INSTANCE.dp2px(1)).setDuration(200).start();
            askForGiftView.setVisibility(View.GONE);
        } else if (id == R.id.gift_layout_radio_action) {//互动
            selectAction();
            if (activity != null && !activity.isFinishing()) {
                showGiftBag(AVChatGiftPickerDialogFragment.SHOW_Gift_Picker_ACTION);
            }
            indicatorView.animate().translationX(indicatorTx * 2 + ScreenUtil.INSTANCE.dp2px(2)).setDuration(200).start();

            askForGiftView.setVisibility(View.GONE);
        } else if (id == R.id.rechargeLayout) {
            RefactorLibrary.INSTANCE.getIBridgeListener().toRechargeAct(context, CreateInType.DATING.getValue());
        } else if (id == R.id.textView_nickname) {
            if (mSendeGiftLayout.getVisibility() == VISIBLE) {
                hideSendUserPopwin();
            } else {
                showSendUserPopwin();
            }
        } else if (id == R.id.room_gift_today_tv) {
            // The panel hides while the winnings dialog is open, and the dialog's callback makes
            // it visible again.
            RoomWinningTodayDialog.Companion.show(activity, () -> {
                setVisibility(VISIBLE);
                return null;
            });
            setVisibility(GONE);
        } else if (id == R.id.ask_for_gift) {
            askForGift();
        }
    }

    private void askForGift() {
        // "-1" means no gift is chosen; it stays so on the action tab, or when the bag has nothing
        // selected. For the store, it can also come back from getSelectedGiftId itself.
        String giftId = "-1";
        if ("store".equalsIgnoreCase(selectFrom)) {
            giftId = gifView.getSelectedGiftId();
        } else if ("bag".equalsIgnoreCase(selectFrom)) {
            BagItemList.BagItem selectedGift = bagGiftView.getSelectedGift();
            if (selectedGift != null) {
                giftId = selectedGift.getType_id();
            }
        }

        if ("-1".equals(giftId)) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.choose_to_request_gift));
        } else {
            // The request goes to the current recipient uid with the source "dating". On success
            // the server message is shown as a toast if there is one, and the picker closes.
            Map<String, Object> map = new HashMap<>();
            map.put("to_uid", uid);
            map.put("gift_id", giftId);
            map.put("from", "dating");

            RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class).demandGift(map), new NetSubscriber<BaseResponse<String>>() {
                @Override
                public void onNextEvent(BaseResponse<String> data) {
                    try {
                        String msg = data.getMessage();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.INSTANCE.showToast(msg);
                        }
                        if (activity != null && !activity.isFinishing()) {
                            hideGiftPickerView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onCompleteEvent() {
                    PopLoading.INSTANCE.hide();
                }
            }, true, (AppCompatActivity) activity, Lifecycle.Event.ON_DESTROY, false);
        }
    }

    private String uid;
    private String nickname;

    private String getCreateIn() {
        // Picks the give-gift type for video or voice from the chat manager's current mode.
        if (AVChatManager.INSTANCE.isVideoChat()) {
            return CreateInType.VIDEO_CHAT_GIVE_GIFT.getValue();
        }

        return CreateInType.VOICE_CHAT_GIVE_GIFT.getValue();
    }

    private void selectStore() {
        // Order matters here: selectFrom is set before showGiftView so later calls see the store
        // tab, and gifView exists only after showGiftView, so reading its selection must come
        // last. getBagMd5 refreshes the bag badge from the saved flag.
        if (selectFrom.equalsIgnoreCase("store")) {
            return;
        }
        giftEffectButton.setVisibility(VISIBLE);
        if (PreferenceManager.getInstance().getLianSongTiShiYu()) {
            tiShiYuView.setVisibility(VISIBLE);
        }
        setGiftIntro("");
        selectFrom = "store";
        showGiftView();
        getBagMd5();
        setGiftItem(gifView.getSelectedGift());
    }

    public void selectBag() {
        if (selectFrom.equalsIgnoreCase("bag")) {
            return;
        }
        giftEffectButton.setVisibility(VISIBLE);
        if (PreferenceManager.getInstance().getLianSongTiShiYu()) {
            tiShiYuView.setVisibility(VISIBLE);
        }
        setGiftNumVisibility(View.INVISIBLE);
        setGiftIntro("");
        selectFrom = "bag";
        showBagGiftView();
        // Opening the bag clears the saved new-bag flag, so the badge stays off until a later pack
        // purchase sets it again.
        PreferenceManager.getInstance().setBagNewTip("");
        setBagGiftItem(bagGiftView.getSelectedGift());
    }

    /**
     * The action tab hides the send button and the hint image, because actions are not sent
     * through clickGiftEffectButtonSendGift.
     */
    public void selectAction() {
        if (selectFrom.equalsIgnoreCase("action")) {
            return;
        }

        giftEffectButton.setVisibility(View.INVISIBLE);
        if (PreferenceManager.getInstance().getLianSongTiShiYu()) {
            tiShiYuView.setVisibility(View.INVISIBLE);
        }

        if (mGiftLayout != null && mGiftLayout.getVisibility() == VISIBLE) {
            // The action layout takes the gift layout's measured height so the panel does not
            // change size. A height of 0 means the layout is not laid out yet, and the action
            // layout keeps its own height.
            int mGiftViewHeight = mGiftLayout.getHeight();
            if (mGiftViewHeight > 0) {
                RelativeLayout.LayoutParams paramsScroll = (RelativeLayout.LayoutParams) mGiftActionLayout.getLayoutParams();
                paramsScroll.height = mGiftViewHeight;
                mGiftActionLayout.setLayoutParams(paramsScroll);
            }

            mGiftLayout.setVisibility(GONE);
            mGiftActionLayout.setVisibility(VISIBLE);
        }
        selectFrom = "action";
        // A new action view is built over the action pager on every switch to this tab, with the
        // dating type as its source.
        GiftActionView giftActionView = new GiftActionView(activity, actionViewPager, CreateInType.DATING.getValue());
        giftActionView.showGifts();
    }

    /**
     * 刷新背包礼物数据
     */
    public void refreshBagGiftData() {
        // Only reloads while the bag tab is chosen, since bagGiftView may not exist, or may be
        // stale, on other tabs.
        if (selectFrom.equalsIgnoreCase("bag")) {
            if (bagGiftView != null) {
                bagGiftView.refreshData();
            }
        }
    }

    public AVChatGiftView getGiftView() {
        return gifView;
    }

    private void showSendUserPopwin() {
        // Shows the recipient list and turns the arrow next to the nickname upward;
        // hideSendUserPopwin reverses both.
        mSendeGiftLayout.setVisibility(VISIBLE);
        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_shanglahui);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView_nickname.setCompoundDrawables(null, null, drawable, null);
    }

    public void hideSendUserPopwin() {
        mSendeGiftLayout.setVisibility(GONE);
        Drawable drawable = context.getResources().getDrawable(R.drawable.con_xialahui);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView_nickname.setCompoundDrawables(null, null, drawable, null);
    }

    public void hideSendAllMic() {
        mSendAllBtn.setChecked(false);
    }

    //从商店赠送礼物
    private void sendStoreGift(int number) {
        // Sending to yourself is refused by comparing the recipient uid with the stored user id as
        // strings.
        if (TextUtils.equals(uid, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.cannot_yourself));
            return;
        }

        GiftList.GiftItem selectedGift = gifView.getSelectedGift();

        if (selectedGift == null) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.send_gift_select_limit));
            return;
        }

        String gift_id = gifView.getSelectedGiftId();
        if ("-1".equals(gift_id)) {
            return;
        }

        // A pack of "1" is bought with recipient "0", not sent to the chosen user. A pack of "0"
        // goes to the chosen user, and any other value sends nothing.
        if ("1".equalsIgnoreCase(selectedGift.getPack())) { //礼物包
            requestSendStoreGift(number, gift_id, "0");
        } else if ("0".equalsIgnoreCase(selectedGift.getPack())) { //礼物
            requestSendStoreGift(number, gift_id, uid);
            // Non-combo gifts close the picker after sending, while combo gifts keep it open so
            // the user can keep tapping.
            if (!selectedGift.isCombo() && activity != null && !activity.isFinishing()) {
                hideGiftPickerView();
            }
        }
    }

    // 请求（store）的服务器，并处理返回的消息
    private void requestSendStoreGift(int number, String gift_id, String uid) {

        // The uid parameter hides the field, so a pack purchase is logged with uid "0". The chat
        // room id is parsed with Integer.parseInt before the request starts, so a non-numeric room
        // id throws here rather than in the callback.
        RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class)
                        .sendGiftCreate(uid, gift_id, 0, number,
                                Integer.parseInt(AVChatManager.INSTANCE.getChatRoomId()), CreateInType.DATING.getValue(), "" + uid, ""),
                new NetSubscriber<BaseResponse<String>>() {
                    @Override
                    public void onNextEvent(BaseResponse<String> data) {
                        try {
                            JSONObject object = new JSONObject(data.getData());

                            JSONObject coin_log = object.getJSONObject("coin_log");
                            // The balance changes only when the coin log has has_coins. updated_at
                            // goes along so that updateMycoins can ignore replies that arrive out
                            // of order.
                            if (coin_log.has("has_coins")) {
                                long coin = coin_log.getLong("has_coins");
                                RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().setCoins(coin);
                                if (textView_money != null && textView_money.getContext() != null) {
                                    updateMycoins(coin, coin_log.getLong("updated_at"));
                                }
                            }
                            GiftChatEntity message = new GiftChatEntity(CommonChatEntity.UIType.VIDEO, uid, object.toString());
                            if (message.getExtra() == null)
                                return;
                            GiftLog giftLog = message.getGiftLog();

                            if (giftLog != null) {
                                // Buying a pack sets the new-bag flag and shows the badge at once
                                // through getBagMd5. It also shows the server's message from the
                                // coin log, when there is one, as a toast.
                                if (giftLog.getPack() != null && "1".equalsIgnoreCase(giftLog.getPack())) {
                                    PreferenceManager.getInstance().setBagNewTip("new_bag");
                                    getBagMd5();

                                    if (coin_log.has("msg") && !coin_log.getString("msg").isEmpty()) {
                                        String toast_msg = coin_log.getString("msg");
                                        ToastUtils.INSTANCE.showToast(toast_msg);
                                    }
                                }
                                updateSelfWealthLevel(giftLog);
                                if (comboView != null && comboView.getVisibility() == VISIBLE) {
                                    // The counter shows the combo count only when combo is 1, and
                                    // resets to 0 otherwise. For example, combo 1 with comboNumber
                                    // 5 shows 5, and combo 0 shows 0.
                                    long count = giftLog.getCombo() == 1 ? giftLog.getComboNumber() : 0;
                                    comboView.updateCombo(count);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleteEvent() {
                        PopLoading.INSTANCE.hide();
                    }
                }, true, (AppCompatActivity) activity, Lifecycle.Event.ON_DESTROY, false);
    }

    //从背包赠送礼物
    private void sendBagGift(final int number) {
        final BagItemList.BagItem selectedGift = bagGiftView.getSelectedGift();
        if (selectedGift == null) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.send_gift_select_limit));

            return;
        }

        // Bag sends branch on the item type: "gift" items are sent from the bag, "pack" items open
        // the pack popup instead, and any other type does nothing.
        final String id = bagGiftView.getSelectedGiftId();
        if ("-1".equalsIgnoreCase(id)) return;
        if ("gift".equalsIgnoreCase(selectedGift.getType())) { //普通礼物

            // Items with the room_bullet, broadcast_bullet or speaker effect are refused here with
            // the same only-in-room toast.
            if ("room_bullet".equalsIgnoreCase(selectedGift.getItem().getEffect())) {
                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.toast_only_in_room));
                return;
            }
            if ("broadcast_bullet".equalsIgnoreCase(selectedGift.getItem().getEffect())) {
                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.toast_only_in_room));
                return;
            }
            if ("speaker".equalsIgnoreCase(selectedGift.getItem().getEffect())) {
                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.toast_only_in_room));
                return;
            }

            if (TextUtils.equals(uid, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.cannot_yourself));
                return;
            }

            RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class)
                            .sendGiftCreate(uid, selectedGift.getType_id(), 0, number,
                                    Integer.parseInt(AVChatManager.INSTANCE.getChatRoomId()), CreateInType.DATING.getValue(), "" + uid, "bag"),
                    new NetSubscriber<BaseResponse<String>>() {
                        @Override
                        public void onNextEvent(BaseResponse<String> data) {
                            try {
                                JSONObject object = new JSONObject(data.getData());

                                // Passes the sent count to the bag view for the sent item, even
                                // when the reply has no gift log.
                                bagGiftView.refreshBagItem(id, number);
                                GiftChatEntity message = new GiftChatEntity(CommonChatEntity.UIType.VIDEO, AVChatGiftPickerView.this.uid, object.toString());
                                if (message.getExtra() == null)
                                    return;
                                GiftLog giftLog = message.getGiftLog();

                                if (giftLog != null) {
                                    updateSelfWealthLevel(giftLog);
                                    // && binds tighter than ||, so the panel closes for any effect
                                    // or luxury gift. For a non-combo gift, it also closes when
                                    // there is an effect picture, or when both video sizes are
                                    // present. For example, a combo gift with only an effect
                                    // picture keeps the panel open.
                                    if ((!TextUtils.isEmpty(giftLog.getEffect()) || giftLog.getLuxury() == 1 || giftLog.getCombo() != 1 && (!TextUtils.isEmpty(giftLog.getEffectPic()) || !TextUtils.isEmpty(giftLog.getVideoEffect1080p()) && !TextUtils.isEmpty(giftLog.getVideoEffect540p())))
                                            && activity != null && !activity.isFinishing()) {
                                        hideGiftPickerView();
                                    }

                                    if (comboView != null && comboView.getVisibility() == VISIBLE) {
                                        long count = giftLog.getCombo() == 1 ? giftLog.getComboNumber() : 0;
                                        comboView.updateCombo(count);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onCompleteEvent() {
                            PopLoading.INSTANCE.hide();
                        }
                    }, true, (AppCompatActivity) activity, Lifecycle.Event.ON_DESTROY, false);
        } else if ("pack".equalsIgnoreCase(selectedGift.getType())) { //礼物包
            if (selectedGift.getItem() == null) return;
            if (selectedGift.getItem().getItem() == null) return;
            // A pack opens the popup with count "1"; the popup's open button then calls openBag
            // with the same id and count.
            openGiftBag(id, "1", selectedGift.getItem().getName(), selectedGift.getItem().getItem());
        }
    }

    // 送礼物给所有麦上用户
    private void sendAllMicGift(int number) {
        // gift_type stays "" for store gifts and becomes "bag" for bag gifts. The store path
        // checks only that a gift is selected, while the bag path applies the same effect and
        // self-send checks as sendBagGift.
        String gift_type = "";
        String gift_id = "";
        if (selectFrom.equalsIgnoreCase("store")) {
            if (gifView.getSelectedGift() == null) {
                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.send_gift_select_limit));
                return;
            }
            //礼物
            gift_id = gifView.getSelectedGiftId();
        } else if (selectFrom.equalsIgnoreCase("bag")) {
            final BagItemList.BagItem selectedGift = bagGiftView.getSelectedGift();
            if (selectedGift == null) {
                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.send_gift_select_limit));
                return;
            }

            gift_id = selectedGift.getType_id();
            if ("gift".equalsIgnoreCase(selectedGift.getType())) { //普通礼物
                gift_type = "bag";
                if ("room_bullet".equalsIgnoreCase(selectedGift.getItem().getEffect())) {
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.toast_only_in_room));
                    return;
                }
                if ("broadcast_bullet".equalsIgnoreCase(selectedGift.getItem().getEffect())) {
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.toast_only_in_room));
                    return;
                }
                if ("speaker".equalsIgnoreCase(selectedGift.getItem().getEffect())) {
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.toast_only_in_room));
                    return;
                }
                if (TextUtils.equals(uid, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.cannot_yourself));
                    return;
                }
            } else if ("pack".equalsIgnoreCase(selectedGift.getType())) { //礼物包
                if (selectedGift.getItem() == null) return;
                if (selectedGift.getItem().getItem() == null) return;
                // A pack cannot be sent to everyone on the mic, so choosing one opens the pack
                // popup instead and stops here.
                openGiftBag(gift_id, "1", selectedGift.getItem().getName(), selectedGift.getItem().getItem());
                return;
            } else {
                return;
            }
        } else {
            return;
        }

        // The recipients come from the adapter's on-mic list, not from uid. The reply's coin
        // update needs both user.coins and gift_log.at; this path updates neither the combo
        // counter nor the panel's visibility.
        RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class)
                        .sendGiftCreate(mGiftUserAdapter.getUserOnMicList(), gift_id, 0, number,
                                Integer.parseInt(AVChatManager.INSTANCE.getChatRoomId()), CreateInType.DATING.getValue(), "" + uid, gift_type),
                new NetSubscriber<BaseResponse<String>>() {
                    @Override
                    public void onNextEvent(BaseResponse<String> data) {
                        try {
                            JSONObject object = new JSONObject(data.getData());

                            JSONObject user = object.getJSONObject("user");
                            JSONObject gift_log = object.getJSONObject("gift_log");
                            if (user.has("coins") && gift_log.has("at")) {
                                long coin = user.getLong("coins");

                                RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().setCoins(coin);
                                if (textView_money != null && textView_money.getContext() != null) {
                                    updateMycoins(coin, gift_log.getLong("at"));
                                }
                            }

                            GiftChatEntity message = new GiftChatEntity(CommonChatEntity.UIType.VIDEO, uid, object.toString());
                            if (message.getExtra() == null)
                                return;
                            GiftLog giftLog = message.getGiftLog();

                            if (giftLog != null) {
                                updateSelfWealthLevel(giftLog);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleteEvent() {
                        PopLoading.INSTANCE.hide();
                    }
                }, true, (AppCompatActivity) activity, Lifecycle.Event.ON_DESTROY, false);
    }

    public void updateMycoins(long coins, long at) {
        if (textView_money == null) return;
        // Only replies whose timestamp is not older than the last one applied can change the
        // label. For example, after at=100 has been shown, a late reply with at=90 is dropped, and
        // one with at=100 is applied. The field starts at 0, so the first reply is always
        // accepted.
        if (at >= updated_at_coin) {
            updated_at_coin = at;
            textView_money.setText(OtherUtil.INSTANCE.format3Num(coins));
        }
    }

    private long updated_at_coin;

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            textView_money.setText(OtherUtil.INSTANCE.format3Num(RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().getCoins()));
        }
        super.setVisibility(visibility);
    }

    public void setBagTip(int visible) {
        if (mNewGiftTip != null) {
            mNewGiftTip.setVisibility(visible);
        }
    }

    public void setSendTitle(String title) {
        // giftEffectButton must already be set by the host; it is not checked for null here.
        giftEffectButton.setText(title);
    }

    public void setBagGiftViewReset(List<Integer> list) {
        // A null list leaves the count list untouched. An empty list hides the custom-count text,
        // and any other list shows it.
        if (list != null) {
            mGiftAdapter.setData(list);
            mGiftAdapter.notifyDataSetChanged();
            mNumberText.setVisibility(list.size() == 0 ? GONE : VISIBLE);//是否展示自定义数量的view id
            setGiftNumVisibility(list.size() == 0 ? GONE : VISIBLE);//是否显示num布局
        }
    }

    /**
     * 更新礼物数量列表，并根据列表是否为空决定 mNumberText 与数量布局是否显示
     */
    public void setGiftViewReset(List<Integer> list) {
        if (list != null) {
            mGiftAdapter.setData(list);
            mGiftAdapter.notifyDataSetChanged();
            mNumberText.setVisibility(list.size() == 0 ? GONE : VISIBLE);//是否展示自定义数量的view id
            setGiftNumVisibility(list.size() == 0 ? GONE : VISIBLE);//是否显示num布局
        }
    }

    public void setGiftIntro(String intro) {
        // A null or blank intro hides the label rather than showing empty text.
        if (intro != null && !intro.trim().isEmpty()) {
            textView_intro.setVisibility(VISIBLE);
            textView_intro.setText(intro);
        } else {
            textView_intro.setVisibility(GONE);
        }
    }

    public void setGiftItem(GiftList.GiftItem giftItem) {
        // A non-combo gift resets the combo counter to 0 so an old streak does not stay on screen;
        // no selection clears the button's gift.
        if (giftItem != null) {
            if (giftEffectButton != null) {
                giftEffectButton.setGift(giftItem.getFilename());
                giftEffectButton.setCombo(giftItem.isCombo());
            }
            if (!giftItem.isCombo()) {
                if (comboView != null) {
                    comboView.updateCombo(0);
                }
            }
        } else if (giftEffectButton != null) {
            giftEffectButton.setGift(null);
        }
    }

    public void setBagGiftItem(BagItemList.BagItem bagItem) {
        if (bagItem != null) {
            // A bag item counts as a combo only when its combo string is exactly "1".
            // bagItem.getItem() must be non-null here.
            boolean isCombo = TextUtils.equals(bagItem.getItem().getCombo(), "1");
            if (giftEffectButton != null) {
                giftEffectButton.setGift(bagItem.getItem().getFilename());
                giftEffectButton.setCombo(isCombo);
            }
            if (!isCombo) {
                if (comboView != null) {
                    comboView.updateCombo(0);
                }
            }
        } else if (giftEffectButton != null) {
            giftEffectButton.setGift(null);
        }
    }

    private void openGiftBag(final String id, final String number, String name,
                             List<BagItemList.BagItem.Item.GiftBagItem> giftBagItems) {
        // The popup is built once and reused until it is closed or its pack is opened, and both of
        // those set it back to null. The title, list and open action are rebound on every call so
        // that the captured id and count match the pack just chosen.
        if (popupWindow_bag == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.room_gift_bag_open, null);
            contentView.findViewById(R.id.iv_close).setOnClickListener(v -> {
                if (activity != null && !activity.isFinishing()) {
                    popupWindow_bag.dismiss();
                    popupWindow_bag = null;
                }
            });

            mBagTitle = (TextView) contentView.findViewById(R.id.tv_title);
            mOpen = contentView.findViewById(R.id.tv_open);
            mBagGiftList = contentView.findViewById(R.id.lv_gift_list);
            popupWindow_bag = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popupWindow_bag.setOutsideTouchable(true);
            // Giving the popup a background, together with outside touch, lets taps outside it
            // close the popup on platform versions that need a background for that.
            popupWindow_bag.setBackgroundDrawable(new BitmapDrawable());
        }

        mBagTitle.setText(name);
        mBagGiftList.setAdapter(new BagGiftItemAdapter(context, R.layout.item_room_gift_bag_open, giftBagItems));
        mOpen.setOnClickListener(v -> openBag(id, number));
        if (activity != null && !activity.isFinishing()) {
            popupWindow_bag.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    //打开礼物包
    private void openBag(String id, String number) {
        // Opens a pack by item id and count. This subscriber's type is a plain String, so the
        // reply is parsed directly, not through BaseResponse.
        HashMap<String, Object> p = new HashMap<>();
        p.put("id", id);
        p.put("number", number);
        RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class).useBag(p), new NetSubscriber<String>() {
            @Override
            public void onNextEvent(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.has("user")) {
                        JSONObject user = object.getJSONObject("user");
                        long coin = user.getLong("coins");
                        RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().setCoins(coin);
                        if (textView_money != null && textView_money.getContext() != null) {
                            // This write sets the label directly and does not update
                            // updated_at_coin, so a later updateMycoins compares against the older
                            // timestamp.
                            textView_money.setText(OtherUtil.INSTANCE.format3Num(coin));
                        }
                    }
                    if (object.has("action") && "refresh".equalsIgnoreCase(object.getString("action"))) {
                        // Clearing selectFrom gets past selectBag's same-tab guard, so the bag
                        // page is rebuilt with the pack's contents before the popup is dismissed.
                        selectFrom = "";
                        selectBag();
                        if (activity != null && !activity.isFinishing()) {
                            popupWindow_bag.dismiss();
                            popupWindow_bag = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleteEvent() {
                PopLoading.INSTANCE.hide();
            }
        }, true, (AppCompatActivity) activity, Lifecycle.Event.ON_DESTROY, false);
    }

    private void getBagMd5() {
        // The bag badge shows only while the saved flag is "new_bag", which requestSendStoreGift
        // sets after a pack purchase. selectBag clears it, so this then hides the badge.
        if (PreferenceManager.getInstance().getBagNewTip().equalsIgnoreCase("new_bag")) {
            setBagTip(VISIBLE);
        } else {
            setBagTip(GONE);
        }
    }

    /**
     * 隐藏 GiftPickerDialogFragment
     */
    public void hideGiftPickerView() {
        // Calls the fragment only while it is added; the fragment reference itself must already be
        // set through setAVChatGiftPickerDialogFragment.
        if (avChatGiftPickerDialogFragment.isAdded()) {
            avChatGiftPickerDialogFragment.hideGiftDialog();
        }
    }

    public void showGiftBag(int showPage) {
        avChatGiftPickerDialogFragment.showGiftBag(showPage);
    }

    public void updateSelfWealthLevel(GiftLog giftLog) {
        // A level or next level of 0 is taken to mean the reply has no wealth data, so the bar
        // keeps its current values.
        if (giftLog.getUserWealthLevel() == 0 || giftLog.getUserWealthNextLevel() == 0) {
            return;
        }
        updateLevel(giftLog.getUserWealthLevel(), giftLog.getUserWealthNextLevel(), giftLog.getUserLiveLevelPercent());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking send-to-all replaces the nickname with the send-to-all text. Unchecking brings
        // back the "send to:" prefix and the nickname, and the adapter's selection follows in both
        // cases.
        if (isChecked) {
            textView_sendto.setText(TranslateResource.INSTANCE.getStringResources(R.string.room_gift_send_to_all));
            textView_nickname.setVisibility(GONE);
        } else {
            textView_sendto.setText(TranslateResource.INSTANCE.getStringResources(R.string.text_send_to) + ":");
            textView_nickname.setVisibility(VISIBLE);
        }
        if (mGiftUserAdapter != null) {
            mGiftUserAdapter.selectAll(isChecked);
        }
    }

    public void updateLevel(int wealth_level, int wealth_next_level, String levelPercent) {
        // Returns quietly when the views were never bound. Both level labels always update; the
        // percent applies only when it is non-empty. For example, "45.8" shows "45.8%" and sets
        // the progress to 45. A non-numeric percent throws NumberFormatException after the labels
        // have changed, and the reply handlers catch and print it.
        if (levelProgressView == null) return;
        levelFromView.setText("Lv." + wealth_level);
        levelToView.setText("Lv." + wealth_next_level);
        if (!TextUtils.isEmpty(levelPercent)) {
            levelPercentView.setText(levelPercent + "%");
            double wealth_level_percent = Double.parseDouble(levelPercent);
            levelProgressView.setProgress((int) wealth_level_percent);
        }
    }
}
