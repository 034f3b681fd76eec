/*
 * A gift-sending panel for a live room. It inflates its own layout and hosts a
 * GiftViewPagerFragment with three pages: store, bag and action. Selections from the fragment fill
 * currentSelectedGiftItem or currentSelectedBagItem and the quantity list, and the send button
 * routes to sendStoreGift, sendBagGift or sendAllMicGift depending on selectFrom and the send-all
 * checkbox. Each send posts a request, then updates the cached coin balance, the wealth level and
 * the room's live level from the JSON reply. The recipient lives in static fields shared by every
 * instance, and clear() resets them. initViewPagerFragment, setGiftEffectButton and setTiShiYuView
 * must run before tab switching, because those paths dereference the fragment and the views they
 * set.
 */
package com.pelvonor.chat.refactor.dialog.giftpicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.fragment.app.FragmentManager;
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
import com.pelvonor.chat.refactor.model.GiftModel;
import com.pelvonor.chat.refactor.model.RoomInBean;
import com.pelvonor.chat.refactor.model.SeatListDataItem;
import com.pelvonor.chat.refactor.model.TalkUser;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.model.liveentity.GiftChatEntity;
import com.pelvonor.chat.refactor.module.live.LiveRoomManager;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.troll.BaseResponse;
import com.pelvonor.chat.refactor.troll.NetSubscriber;
import com.pelvonor.chat.refactor.troll.RetrofitManager;
import com.pelvonor.chat.refactor.troll.api.BaseApiService;
import com.pelvonor.chat.refactor.util.FontsUtil;
import com.pelvonor.chat.refactor.util.ImageLoader;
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

public class GiftPickerView extends LinearLayout implements View.OnClickListener {
    /**
     * Static, so every panel instance sees the same list; clear() replaces it with a new empty
     * list instead of clearing the old one.
     */
    public static List<TalkUser> mSendHistoryList = new ArrayList<>();
    /**
     * Static counter that clear() resets to 0.
     */
    public static int selectednumber = 0;
    /**
     * 当前选中的GiftItem
     */
    private GiftList.GiftItem currentSelectedGiftItem;
    /**
     * 当前选中的BagItem
     */
    private BagItemList.BagItem currentSelectedBagItem;
    //礼物送出按钮特效
    private GiftEffectButton giftEffectButton;
    private TextView mBagTitle;
    private View mOpen;
    private ListView mBagGiftList;
    //当前用户
    public static long to_uid = -1;
    /**
     * Together with the static to_uid, these hold the current recipient. A to_uid of -1 means
     * nobody is chosen yet, and show() with userId 0 then falls back to the room id, which the
     * code uses as the host's user id, plus the room info's nickname and avatar.
     */
    public static String nick_name;
    public static String avatar;
    //加载完包裹和商城列表，防止切换tab导致多次加载http
    private boolean loaded = false;
    private GiftUserAdapter mGiftUserAdapter;
    /**
     * Holds the quantity options for the selected gift; getGiftNumber() supplies the count passed
     * to every send request.
     */
    private GiftNumberAdapter mGiftAdapter;
    private View mGiftNumLayout;
    /**
     * One of "store", "bag", "action" or the empty string, always compared ignoring case. The
     * select methods return early when the mode is unchanged, so openBag sets it to "" to force
     * selectBag to run again.
     */
    private String selectFrom = "";
    private TextView mNewGiftTip;

    private TextView textView_money;
    private TextView textView_nickname;
    private TextView textView_intro;
    private TextView textView_my_award;

    /**
     * Created lazily by openGiftBag and set back to null when the close button is used or a pack
     * opens with a refresh action, so the next openGiftBag inflates a new popup.
     */
    private PopupWindow popupWindow_bag;

    private Context context;
    /**
     * Captured once in init from ActivityList. It is cast to AppCompatActivity for every network
     * request, and it is checked for finishing before popups are shown or the panel is hidden.
     */
    private Activity activity;

    //财富等级
    private TextView levelFromView;
    private TextView levelToView;
    private TextView levelPercentView;
    private ProgressBar levelProgressView;
    /**
     * Bound to the context's main looper, so the delayed hide of the award text runs on the UI
     * thread.
     */
    private Handler uiHandler;

    /**
     * Server timestamp of the balance currently shown; updateMycoins refuses any balance whose
     * timestamp is older than this one. It starts at 0.
     */
    private long updated_at_coin;
    private CheckBox mSendAllBtn;
    private RelativeLayout mSendeGiftLayout;
    private TextView textView_sendto;
    private RadioButton mGift;
    private RadioButton mBag;
    private RadioButton mAction;

    private ImageView mDoodleImage;
    private GiftList.GiftItem mDoodlePaint;
    private View senderLayout;//赠送对象layout
    //礼物选择区按钮，动画
    private LinearLayout pageNumberLayout;
    private View indicatorView;
    /**
     * Horizontal step of the tab indicator in pixels, converted from 54 dp in init. Tab n moves
     * the indicator to n times this value: 0 for the store tab, one step for the bag tab and two
     * steps for the action tab.
     */
    private int indicatorTx;
    //数字点选择区按钮
    private TextView mNumberText;

    private View operateUserAvatarNameLayout;//用户操作区域，头像、昵称
    private ImageFilterView operateUserAvatar;
    private TextView operateUserNickname;
    private ImageView operateSwitch;//展开、收起

    private ImageView tiShiYuView;
    private ComboView comboView;
    /**
     * Set only by initViewPagerFragment; onClick and the bag send path call it directly, so it
     * must exist before the tabs are used.
     */
    private GiftViewPagerFragment fragment;

    public GiftPickerView(Context context) {
        super(context);
        init(context);
    }

    public GiftPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating the layout with this view as root makes the layout's views children of the panel.
     * The lookups in setupGiftView happen in onFinishInflate, which the framework calls when this
     * view itself is inflated from XML.
     */
    private void init(Context context) {
        this.context = context;
        activity = ActivityList.INSTANCE.getCurrentShowingActivity();
        uiHandler = new Handler(context.getMainLooper());
        LayoutInflater.from(context).inflate(R.layout.room_message_activity_gift_layout, this);
        // The dp value is converted once here and reused by every tab animation.
        indicatorTx = ScreenUtil.INSTANCE.dp2px(54);
    }

    /**
     * Returns true only when it consumed the back press by hiding a visible panel. Because the
     * setVisibility override refreshes the balance only for VISIBLE, hiding here does no extra
     * work.
     */
    public boolean onBackPressed() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void setGiftEffectButton(GiftEffectButton giftEffectButton) {
        this.giftEffectButton = giftEffectButton;
    }

    public void setTiShiYuView(ImageView giftTiShiYu) {
        tiShiYuView = giftTiShiYu;
    }

    public void setComboView(ComboView comboView) {
        this.comboView = comboView;
    }

    /**
     * 送礼按钮的点击事件
     */
    public void clickGiftEffectButtonSendGift() {
        // Read before branching, so all three send paths use the same quantity.
        int giftNumber = mGiftAdapter.getGiftNumber();
        // The all-mic path needs the checkbox checked and more than one user on the mic list. With
        // one user or none, the call falls through to a single send addressed to to_uid.
        if (mSendAllBtn.isChecked() && mGiftUserAdapter.getAllUserOnMicList() != null && mGiftUserAdapter.getAllUserOnMicList().size() > 1) {
            sendAllMicGift(giftNumber);
        } else {
            // In "action" mode neither branch matches and no request is made.
            if (selectFrom.equalsIgnoreCase("store")) {
                sendStoreGift(giftNumber);
            } else if (selectFrom.equalsIgnoreCase("bag")) {
                sendBagGift(giftNumber);
            }
            //赠送对象不是房主也不是自己时，加入赠送历史记录
            if (to_uid != getRoomId() && to_uid != PreferenceManager.getInstance().getUserId()) {
                mGiftUserAdapter.addTalkUser(mGiftUserAdapter.addUser(avatar, nick_name, to_uid));
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        if (mGift != null) {
            // Posted so the check is applied on a later main-loop turn, after the restore pass has
            // finished.
            mGift.post(() -> mGift.setChecked(true));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All view lookups and adapters depend on this call; the fields stay null until it has
        // run.
        setupGiftView();
    }

    protected void setupGiftView() {
        mGift = findViewById(R.id.gift_layout_radio_gift);
        mBag = findViewById(R.id.gift_layout_radio_bag);
        mAction = findViewById(R.id.gift_layout_radio_action);
        mSendAllBtn = findViewById(R.id.gift_layout_send_all);
        mSendAllBtn.setOnClickListener(this);
        // Send-all starts hidden and unchecked. selectedSendAll reads the checked state to choose
        // the recipient label.
        mSendAllBtn.setVisibility(View.GONE);
        mGift.setOnClickListener(this);
        mBag.setOnClickListener(this);
        mAction.setOnClickListener(this);
        indicatorView = findViewById(R.id.indicator);
        RecyclerView mGiftRecycler = findViewById(R.id.gift_layout_recycler);
        RecyclerView mSendToTexView = findViewById(R.id.gift_layout_send_to_ry);
        //用来显示赠送对象列表
        mSendeGiftLayout = findViewById(R.id.gift_layout_send_to_ll);

        // The quantity adapter starts empty; setGiftReset and setBagGiftReset fill it when a gift
        // is selected.
        mGiftAdapter = new GiftNumberAdapter(context, new ArrayList<>());
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGiftRecycler.setLayoutManager(linearLayout);
        mGiftRecycler.setAdapter(mGiftAdapter);

        mGiftUserAdapter = new GiftUserAdapter(context);
        LinearLayoutManager linearLayout1 = new LinearLayoutManager(context);
        linearLayout1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSendToTexView.setLayoutManager(linearLayout1);
        mSendToTexView.setAdapter(mGiftUserAdapter);

        mNewGiftTip = findViewById(R.id.new_gift_tip);
        mGiftNumLayout = findViewById(R.id.gift_layout_ll);
        mNumberText = findViewById(R.id.gift_layout_number_text);
        pageNumberLayout = findViewById(R.id.layout_scr_bottom);

        textView_money = findViewById(R.id.textView_money);
        textView_money.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());
        textView_my_award = findViewById(R.id.textView_my_award);

        //今日中奖入口
        TextView room_gift_today_tv = findViewById(R.id.room_gift_today_tv);
        textView_sendto = findViewById(R.id.textView_sendto);
        // The translated "send to" text plus a colon. selectedSendAll writes the same string back
        // when send-all is unchecked.
        textView_sendto.setText(TranslateResource.INSTANCE.getStringResources(R.string.text_send_to) + ":");
        findViewById(R.id.rechargeLayout).setOnClickListener(this);
        room_gift_today_tv.setOnClickListener(this);
        textView_nickname = findViewById(R.id.textView_nickname);
        textView_nickname.setOnClickListener(this);
        textView_intro = findViewById(R.id.textView_intro);

        // Picking a user from the recipient list overwrites the static recipient, passes it to the
        // dialog fragment and turns send-all off. It then calls selectedSendAll, so the label
        // returns to "send to:" and the nickname view shows again.
        mGiftUserAdapter.setOnClickItemListener((uid, nickname, user_avator) -> {
            to_uid = uid;
            nick_name = nickname;
            avatar = user_avator;
            getGiftPickerDialogFragment().setData(to_uid, nick_name, avatar);
            Drawable shangjiantouDrawable = context.getResources().getDrawable(R.drawable.con_xialahui);
            // setCompoundDrawables draws a drawable only inside bounds already set on it, so the
            // intrinsic size is applied first.
            shangjiantouDrawable.setBounds(0, 0, shangjiantouDrawable.getIntrinsicWidth(), shangjiantouDrawable.getIntrinsicHeight());
            textView_nickname.setCompoundDrawables(null, null, shangjiantouDrawable, null);
            textView_nickname.setText(nickname);
            mSendAllBtn.setChecked(false);
            selectedSendAll();
        });

        //财富等级
        levelFromView = findViewById(R.id.level_from);
        levelFromView.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());
        levelToView = findViewById(R.id.level_to);
        levelToView.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());
        levelPercentView = findViewById(R.id.level_percent);
        levelPercentView.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());
        levelProgressView = findViewById(R.id.level_progress);

        operateUserAvatarNameLayout = findViewById(R.id.operateUserAvatarNameLayout);
        //去除父View点击事件透传
        operateUserAvatarNameLayout.setOnClickListener((view) -> {
        });
        operateUserAvatar = findViewById(R.id.operateUserAvatar);
        operateUserNickname = findViewById(R.id.operateUserNickname);
        operateSwitch = findViewById(R.id.operateSwitch);

        mDoodleImage = findViewById(R.id.text_doodle);
        mDoodleImage.setOnClickListener(this);

        senderLayout = findViewById(R.id.senderLayout);
    }

    public void initViewPagerFragment(FragmentManager fragmentManager, List<String> currentSelectedList, int currentItemId) {
        // The fragment gets the room id as a string and the ROOM create-in value. currentItemId is
        // passed on to choose the starting page.
        fragment = GiftViewPagerFragment.Companion.newInstance(String.valueOf(getRoomId()), CreateInType.ROOM.getValue(), currentItemId);
        fragment.setCurrentSelectedList(currentSelectedList);
        fragment.setGiftSelectedListener(new GiftSelectedListener() {
            @Override
            public void onGiftSelected(int positionId, String string) {
                if (selectFrom.equalsIgnoreCase("store")) {
                    setGiftIntro(string);
                }
            }

            @Override
            public void onGiftSelected(int positionId, GiftList.GiftItem item) {
                // Selecting a store gift replaces the quantity options with that gift's send
                // numbers; a null list leaves the old options in place.
                setGiftItem(item);
                setGiftReset(item.getSend_number());
            }
        });
        // Bag selections always update currentSelectedBagItem. The intro changes only in bag mode,
        // and the quantity list changes only while the fragment is on page 1, so a bag callback on
        // another page leaves the current quantities alone.
        fragment.setBagGiftSelectedListener((id, bagItem) -> {
            if (selectFrom.equalsIgnoreCase("bag")) {
                setGiftIntro(bagItem.getItem().getIntro());
            }
            setBagGiftItem(bagItem);
            if (fragment.getCurrentItem() == 1) {
                setBagGiftReset(bagItem.getItem().getSend_number());
            }
        });
        fragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping mirrors the tab clicks. The matching radio button is checked, the mode
                // switches, and the indicator slides to position times indicatorTx over 200 ms.
                // The action page uses INVISIBLE, not GONE, for the sender row, so the row keeps
                // its space.
                switch (position) {
                    case 0:
                        if (mGift != null) {
                            mGift.setChecked(true);
                        }
                        selectStore();
                        indicatorView.animate().translationX(0).setDuration(200).start();

                        senderLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        if (mBag != null) {
                            mBag.setChecked(true);
                        }
                        selectBag();
                        indicatorView.animate().translationX(indicatorTx).setDuration(200).start();

                        senderLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        if (mAction != null) {
                            mAction.setChecked(true);
                        }
                        selectAction();
                        indicatorView.animate().translationX(indicatorTx * 2).setDuration(200).start();

                        senderLayout.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
        // commit() schedules the replace to run later, so the fragment's own views are not ready
        // as soon as this method returns.
        fragmentManager.beginTransaction().replace(R.id.fragmentContainerView, fragment).commit();
    }

    public void show(long userId, String nickName, String avatarUrl, boolean isShowOperateUserLayout, boolean isOpenOperatePanel, SeatListDataItem seatListDataItem, String freeGiftId) {
        // A userId of 0 keeps whatever recipient is already set and falls back to the host only
        // when to_uid is still -1. For example, the first show(0, …) in room 1024 sets to_uid to
        // 1024 and takes the name and avatar from the room info.
        if (userId == 0) {
            if (to_uid == -1) {
                to_uid = getRoomId();
                nick_name = getRoomInInfo().getNickname();
                avatar = getRoomInInfo().getAvatar();
            }
        } else {
            to_uid = userId;
            nick_name = nickName;
            avatar = avatarUrl;
        }
        setVisibility(View.VISIBLE);
        textView_nickname.setText(nick_name);
        // After the first call, later calls only update the recipient, the visibility and the
        // nickname. The mode switch, balance refresh, operate-user area and free-gift handling run
        // once per instance.
        if (loaded) {
            return;
        }
        loaded = true;
        selectStore();
        //钻石
        if (RefactorLibrary.INSTANCE.getIBridgeListener() != null) {
            // Shows the cached balance at once; initCoins then replaces it with the server value
            // when the reply arrives.
            textView_money.setText(OtherUtil.INSTANCE.format3Num(
                    RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().getCoins()));
        }
        initCoins();

        setOperateUser(isShowOperateUserLayout, isOpenOperatePanel, seatListDataItem);
        //有免费礼物时切到背包
        if (freeGiftId != null) {
            selectBag();
            indicatorView.setTranslationX(indicatorTx);
        }
    }

    /**
     * 更新用户信息
     *
     * @param userId                    用户ID
     * @param nickName                  昵称
     * @param avatarUrl                 头像
     * @param isShowOperateUserLayout   显示操作区域
     * @param isOpenOperatePanel        展开操作面板
     * @param seatDataItem              麦位数据
     */
    public void updateUserInfo(long userId, String nickName, String avatarUrl, boolean isShowOperateUserLayout, boolean isOpenOperatePanel, SeatListDataItem seatDataItem) {
        // Unlike show(), a userId of 0 keeps the current recipient without any host fallback. This
        // method ignores the loaded flag and does not change visibility, and it always refreshes
        // the balance and the operate-user area.
        if (userId != 0) {
            to_uid = userId;
            nick_name = nickName;
            avatar = avatarUrl;
        }
        textView_nickname.setText(nick_name);
        //金币
        if (RefactorLibrary.INSTANCE.getIBridgeListener() != null) {
            textView_money.setText(OtherUtil.INSTANCE.format3Num(RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().getCoins()));
        }
        initCoins();

        setOperateUser(isShowOperateUserLayout, isOpenOperatePanel, seatDataItem);
    }

    /**
     * 设置操作面板用户信息
     */
    private void setOperateUser(boolean isShowOperateUserLayout, boolean isOpenOperatePanel, SeatListDataItem seatDataItem) {
        //空麦无展开/收起按钮
        if (seatDataItem == null) {
            operateUserAvatarNameLayout.setVisibility(View.GONE);
        }
        //显示操作区域
        if (isShowOperateUserLayout) {
            operateUserAvatarNameLayout.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.displayImage(context, avatar, operateUserAvatar);
            operateUserNickname.setText(nick_name);
            // The icon reflects the state passed in: one drawable for an open operate panel and
            // another for a closed one.
            operateSwitch.setImageResource(isOpenOperatePanel ? R.drawable.shouqi : R.drawable.zhankai);
        } else {
            operateUserAvatarNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 我的幸运礼物提示
     */
    public void showMyAwardInfo(long awardCoins) {
        // Cancelling the pending hide first means repeated awards keep the text up for three
        // seconds after the latest call, not the first.
        uiHandler.removeCallbacks(myAwardRunnable);
        Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left);
        textView_my_award.setAnimation(translateAnimation);
        translateAnimation.start();
        textView_my_award.setVisibility(View.VISIBLE);
        // The label and the amount are placed in two colored font spans through Html.fromHtml,
        // with the amount formatted by format3Num.
        textView_my_award.setText(Html.fromHtml("<font color='#ffffff'>" + context.getString(R.string.coin) + "x </font><font color='#ffff00'>" + OtherUtil.INSTANCE.format3Num(awardCoins) + "</font>"));
        // Delay in milliseconds: 3 × 1000 = 3000, that is three seconds.
        uiHandler.postDelayed(myAwardRunnable, 3 * 1000);
    }

    private Runnable myAwardRunnable = new Runnable() {
        @Override
        public void run() {
            textView_my_award.setVisibility(View.GONE);
        }
    };

    /**
     * 更新财富信息
     */
    public void initCoins() {
        // Asks the server for the balance, the wealth level, the next level and the percentage in
        // one pipe-separated "infos" value.
        Map<String, Object> map = new HashMap<>();
        map.put("infos", "coins|wealth_level|wealth_next_level|wealth_level_percent");
        NetSubscriber<BaseResponse<String>> subscriber = new NetSubscriber<BaseResponse<String>>() {
            @Override
            public void onNextEvent(BaseResponse<String> stringBaseResponse) {
                // The reply's data is a JSON string that is mapped onto User. Only the coins are
                // copied into the bridge's cached user; the level fields go straight to
                // updateLevel.
                String result = stringBaseResponse.getData();
                try {
                    JSONObject resultObj = new JSONObject(result);
                    User user = JSONUtil.fromJSON(resultObj.toString(), User.class);
                    User userBean = RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser();
                    userBean.setCoins(user.getCoins());
                    // Sets the label directly, bypassing updated_at_coin, so this refresh is not
                    // ordered against the timestamped send replies.
                    textView_money.setText(OtherUtil.INSTANCE.format3Num(userBean.getCoins()));
                    updateLevel(user.getWealth_level(), user.getWealth_next_level(), user.getWealth_level_percent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            public void onCompleteEvent() {
                // Hides the shared loading indicator when the request completes.
                PopLoading.INSTANCE.hide();
            }
        };
        RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class)
                .getUserInfoJson(map), subscriber, true, (AppCompatActivity) activity, Lifecycle.Event.ON_DESTROY, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tab click switches the mode first and then moves the fragment's page. The page
        // change fires onPageSelected, whose second select call returns early because selectFrom
        // already matches.
        if (id == R.id.gift_layout_radio_gift) {
            selectStore();
            indicatorView.animate().translationX(0).setDuration(200).start();
            fragment.setCurrentItem(0);
        } else if (id == R.id.gift_layout_radio_bag) {
            selectBag();
            indicatorView.animate().translationX(indicatorTx).setDuration(200).start();
            fragment.setCurrentItem(1);
        } else if (id == R.id.gift_layout_radio_action) {
            selectAction();
            indicatorView.animate().translationX(indicatorTx * 2).setDuration(200).start();
            fragment.setCurrentItem(2);
        } else if (id == R.id.rechargeLayout) {//充值
            // Opens recharge through the bridge listener, tagged with the ROOM create-in value.
            RefactorLibrary.INSTANCE.getIBridgeListener().toRechargeAct(context, CreateInType.ROOM.getValue());
        } else if (id == R.id.textView_nickname) {//显示赠送用户列表
            // Toggles the recipient list. Opening it also unchecks send-all, though the label is
            // left as it was until selectedSendAll runs.
            if (mSendeGiftLayout.getVisibility() == View.VISIBLE) {
                hideSendUserPopwin();
            } else {
                mSendAllBtn.setChecked(false);
                showSendUserPopwin();
            }
        } else if (id == R.id.gift_layout_send_all) {
            // A CheckBox flips its checked state before the click listener runs, so
            // selectedSendAll reads the new state.
            selectedSendAll();
        } else if (id == R.id.room_gift_today_tv) {//今日中奖
            // The panel hides while the winnings dialog is open, and the dialog's callback shows
            // it again. The lambda returns null because it implements a Kotlin function that
            // returns Unit.
            RoomWinningTodayDialog.Companion.show(activity, () -> {
                setVisibility(VISIBLE);
                return null;
            });
            setVisibility(GONE);
        } else {
            int id1 = R.id.text_doodle;
        }
    }

    private void selectedSendAll() {
        // Checked means every user on the mic is the target: the label changes to the all-mic
        // text, the single nickname is hidden, and the adapter marks all users as selected.
        boolean select = mSendAllBtn.isChecked();
        if (select) {
            textView_sendto.setText(context.getResources().getString(R.string.room_gift_send_to_all));
            textView_nickname.setVisibility(View.GONE);
        } else {
            textView_sendto.setText(TranslateResource.INSTANCE.getStringResources(R.string.text_send_to) + ":");
            textView_nickname.setVisibility(View.VISIBLE);
        }
        if (null != mGiftUserAdapter) {
            mGiftUserAdapter.selectAll(select);
        }
    }

    //商城
    public void selectStore() {
        // Returns early when already in store mode, so the work below runs once per switch into
        // the mode.
        if (selectFrom.equalsIgnoreCase("store")) {
            return;
        }
        giftEffectButton.setVisibility(View.VISIBLE);
        // The extra hint view is shown only when the stored preference is set; tiShiYuView is
        // touched only in that case.
        if (PreferenceManager.getInstance().getLianSongTiShiYu()) {
            tiShiYuView.setVisibility(View.VISIBLE);
        }
        selectFrom = "store";
        // An empty intro hides the intro text until a gift selection fills it.
        setGiftIntro("");
        //去掉弹幕按钮
        mDoodleImage.setVisibility(View.GONE);
        //赠送对象指示图标
        senderLayout.setVisibility(View.VISIBLE);

        // Recomputes the bag badge from the stored flag, for example after a store send of a
        // pack-type gift set the flag to "new_bag".
        getBagMd5();
        // The free-gift guide is shown whenever the dialog fragment still reports a free gift id.
        if (getGiftPickerDialogFragment().getFreeGiftId() != null) {
            getGiftPickerDialogFragment().showSendFreeGiftGuideGinger();
        }
    }

    //背包
    public void selectBag() {
        if (selectFrom.equalsIgnoreCase("bag")) {
            return;
        }
        giftEffectButton.setVisibility(View.VISIBLE);
        if (PreferenceManager.getInstance().getLianSongTiShiYu()) {
            tiShiYuView.setVisibility(View.VISIBLE);
        }
        selectFrom = "bag";
        setGiftIntro("");
        //去掉弹幕按钮
        mDoodleImage.setVisibility(View.GONE);
        //赠送对象指示图标
        senderLayout.setVisibility(View.VISIBLE);

        // Clears the stored new-bag flag, so the next getBagMd5 call hides the badge.
        PreferenceManager.getInstance().setBagNewTip("");
        if (getGiftPickerDialogFragment().getFreeGiftId() != null) {
            getGiftPickerDialogFragment().showSendFreeGiftGuideGinger();
        }
    }

    //动作
    public void selectAction() {
        if (selectFrom.equalsIgnoreCase("action")) {
            return;
        }
        // The action page has no send action, so the send button, hint view, sender row and
        // quantity area are hidden with INVISIBLE to keep the layout stable. The free-gift guide
        // is hidden as well.
        giftEffectButton.setVisibility(View.INVISIBLE);
        if (PreferenceManager.getInstance().getLianSongTiShiYu()) {
            tiShiYuView.setVisibility(View.INVISIBLE);
        }
        selectFrom = "action";
        //去掉弹幕按钮
        mDoodleImage.setVisibility(View.GONE);
        //赠送对象指示图标
        senderLayout.setVisibility(View.INVISIBLE);

        setGiftNumVisibility(View.INVISIBLE);
        if (getGiftPickerDialogFragment().getFreeGiftId() != null) {
            getGiftPickerDialogFragment().hideSendFreeGiftGuideGinger();
        }
    }

    public void hideSendUserPopwin() {
        // Also restores the drop-down arrow on the nickname, with bounds set as
        // setCompoundDrawables needs.
        mSendeGiftLayout.setVisibility(View.GONE);
        Drawable shangjiantouDrawable = context.getResources().getDrawable(R.drawable.con_xialahui);
        shangjiantouDrawable.setBounds(0, 0, shangjiantouDrawable.getIntrinsicWidth(), shangjiantouDrawable.getIntrinsicHeight());
        textView_nickname.setCompoundDrawables(null, null, shangjiantouDrawable, null);
    }

    public void hideSendAllMic() {
        // Only unchecks the box. The label, nickname visibility and adapter selection change only
        // when selectedSendAll runs.
        mSendAllBtn.setChecked(false);
    }

    private String getCreateIn() {
        return CreateInType.VOICE_ROOM_GIVE_GIFT.getValue();
    }

    /**
     * 送的是商城里的礼物
     */
    private void sendStoreGift(int giftNumber) {
        // Sending to yourself is refused with a toast before any request is made.
        if (to_uid == PreferenceManager.getInstance().getUserId()) {
            ToastUtils.INSTANCE.showToast(context.getResources().getString(R.string.cannot_yourself));
            return;
        }
        if (currentSelectedGiftItem == null) {
            ToastUtils.INSTANCE.showToast(context.getResources().getString(R.string.send_gift_select_limit));
            return;
        }
        String gift_id = currentSelectedGiftItem.getId();
        // An id of "-1" marks an entry that cannot be sent, and nothing happens for it. Only pack
        // values "1" and "0" lead to a request; any other value sends nothing.
        if (!"-1".equals(gift_id)) {
            if ("1".equalsIgnoreCase(currentSelectedGiftItem.getPack())) {
                // When pack is "1", the request goes out with "0" as the recipient, not to_uid.
                // This reply handler never hides the panel.
                NetSubscriber<BaseResponse<String>> subscriber = new NetSubscriber<BaseResponse<String>>() {
                    @Override
                    public void onNextEvent(BaseResponse<String> stringBaseResponse) {
                        String result = stringBaseResponse.getData();
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            // coin_log is required: without it getJSONObject throws, the catch
                            // prints the error, and no balance, level or combo update happens.
                            JSONObject coinLogObj = resultObj.getJSONObject("coin_log");
                            GiftLog giftLog;
                            long has_coins = 0;
                            if (coinLogObj.has("has_coins")) {
                                // The new balance goes into the bridge's cached user
                                // unconditionally, but updateMycoins shows it only if its
                                // updated_at is not older than the balance already shown.
                                has_coins = coinLogObj.getLong("has_coins");
                                RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().setCoins(has_coins);
                                if (textView_money != null && textView_money.getContext() != null) {
                                    updateMycoins(has_coins, coinLogObj.getLong("updated_at"));
                                }
                            }
                            giftLog = JSONUtil.fromJSON(resultObj.optString("gift_log"), GiftLog.class);
                            if (giftLog != null) {
                                // A gift log with pack "1" marks the bag as having something new,
                                // refreshes the badge, and shows the server's optional msg as a
                                // toast when it is present and not empty.
                                if ("1".equalsIgnoreCase(giftLog.getPack())) {
                                    PreferenceManager.getInstance().setBagNewTip("new_bag");
                                    getBagMd5();
                                    if (coinLogObj.has("msg") && !coinLogObj.getString("msg").isEmpty()) {
                                        String msg = coinLogObj.getString("msg");
                                        ToastUtils.INSTANCE.showToast(msg);
                                    }
                                }
                                // The room's live level is updated only when the recipient is the
                                // host and the log carries an effect.
                                if (to_uid == getRoomId() && !giftLog.getEffect().isEmpty()) {
                                    updateRoomMoney(giftLog);
                                }
                                updateSelfWealthLevel(giftLog);
                                if (comboView != null && comboView.getVisibility() == VISIBLE) {
                                    // A log whose combo flag is 1 passes its comboNumber to the
                                    // combo view; anything else resets the combo to 0.
                                    comboView.updateCombo(1 == giftLog.getCombo() ? giftLog.getComboNumber() : 0L);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onCompleteEvent() {
                        PopLoading.INSTANCE.hide();
                    }
                };
                // Positional arguments: recipient, gift id, 0, quantity, room id as int, the ROOM
                // create-in value, room id as a string, and an empty type.
                RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class).sendGiftCreate(
                        "0", gift_id, 0, giftNumber, (int) getRoomId(), CreateInType.ROOM.getValue(), getRoomId() + "", ""), subscriber, true, (AppCompatActivity) activity, Lifecycle.Event.ON_DESTROY, false);
            } else if ("0".equalsIgnoreCase(currentSelectedGiftItem.getPack())) {
                // When pack is "0", the gift is sent to the chosen recipient, and the reply may
                // close the panel.
                NetSubscriber<BaseResponse<String>> subscriber = new NetSubscriber<BaseResponse<String>>() {
                    @Override
                    public void onNextEvent(BaseResponse<String> stringBaseResponse) {
                        String result = stringBaseResponse.getData();
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            JSONObject coinLogObj = resultObj.getJSONObject("coin_log");
                            long has_coins = 0;
                            if (coinLogObj.has("has_coins")) {
                                has_coins = coinLogObj.getLong("has_coins");
                                RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().setCoins(has_coins);
                                if (textView_money != null && textView_money.getContext() != null) {
                                    updateMycoins(has_coins, coinLogObj.getLong("updated_at"));
                                }
                            }
                            GiftLog giftLog = JSONUtil.fromJSON(resultObj.optString("gift_log"), GiftLog.class);
                            if (giftLog != null) {
                                if ("1".equalsIgnoreCase(giftLog.getPack())) {
                                    PreferenceManager.getInstance().setBagNewTip("new_bag");
                                    getBagMd5();
                                    if (coinLogObj.has("msg") && !coinLogObj.getString("msg").isEmpty()) {
                                        String msg = coinLogObj.getString("msg");
                                        ToastUtils.INSTANCE.showToast(msg);
                                    }
                                }
                                if (to_uid == getRoomId() && !giftLog.getEffect().isEmpty()) {
                                    updateRoomMoney(giftLog);
                                }
                                updateSelfWealthLevel(giftLog);
                                //有动效资源的礼物送出后隐藏礼物面板
                                if ((!TextUtils.isEmpty(giftLog.getEffect())
                                        || giftLog.getLuxury() == 1
                                        || giftLog.getCombo() != 1)
                                        && (!TextUtils.isEmpty(giftLog.getEffectPic()) //svga礼物
                                        || !TextUtils.isEmpty(giftLog.getVideoEffect1080p()) && !TextUtils.isEmpty(giftLog.getVideoEffect540p()))//mp4动效礼物
                                        && activity != null && !activity.isFinishing()) {
                                    hideGiftPickerView();
                                }
                                if (comboView != null && comboView.getVisibility() == VISIBLE) {
                                    comboView.updateCombo(giftLog.getCombo() == 1 ? giftLog.getComboNumber() : 0L);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onCompleteEvent() {
                        PopLoading.INSTANCE.hide();
                    }
                };
                // Same argument layout as the pack request, except the real recipient id is sent.
                RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class).sendGiftCreate(
                        to_uid + "", gift_id, 0, giftNumber, (int) getRoomId(), CreateInType.ROOM.getValue(), getRoomId() + "", ""), subscriber, true, (AppCompatActivity) activity, Lifecycle.Event.ON_DESTROY, false);
            }
        }
    }

    /**
     * 送的是背包里的礼物
     */
    private void sendBagGift(final int giftNumber) {
        // A bag item must be selected; otherwise a toast asks the user to pick a gift.
        if (currentSelectedBagItem == null) {
            ToastUtils.INSTANCE.showToast(context.getResources().getString(R.string.send_gift_select_limit));
            return;
        }

        String id = currentSelectedBagItem.getId();
        // A bag id of "-1" marks an entry that cannot be used, and nothing is sent.
        if ("-1".equalsIgnoreCase(id)) {
            return;
        }

        // Only type "gift" sends; type "pack" opens the gift-bag popup, and any other type does
        // nothing. The three effect names room_bullet, broadcast_bullet and speaker never send a
        // gift: each opens the input window and the fly-screen button with type 0, 1 or 2.
        if ("gift".equalsIgnoreCase(currentSelectedBagItem.getType())) {
            if ("room_bullet".equalsIgnoreCase(currentSelectedBagItem.getItem().getEffect())) {
                // When isVoice() is true these effects are refused with a toast; they are also
                // skipped when the activity is gone or finishing.
                if (isVoice()) {
                    ToastUtils.INSTANCE.showToast(getContext().getString(R.string.pls_only_use_in_live_room));
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                showInputWindow("", "", "");
                showFlyScreenButton(0);
                return;
            } else if ("broadcast_bullet".equalsIgnoreCase(currentSelectedBagItem.getItem().getEffect())) {
                if (isVoice()) {
                    ToastUtils.INSTANCE.showToast(getContext().getString(R.string.pls_only_use_in_live_room));
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                showInputWindow("", "", "");
                showFlyScreenButton(1);
                return;
            } else if ("speaker".equalsIgnoreCase(currentSelectedBagItem.getItem().getEffect())) {
                if (isVoice()) {
                    ToastUtils.INSTANCE.showToast(getContext().getString(R.string.pls_only_use_in_live_room));
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                showInputWindow("", "", "");
                showFlyScreenButton(2);
            } else {
                // The self-send check applies only to ordinary bag gifts, not to the effect items
                // above.
                if (to_uid == PreferenceManager.getInstance().getUserId()) {
                    ToastUtils.INSTANCE.showToast(context.getResources().getString(R.string.cannot_yourself));
                    return;
                }
                NetSubscriber<BaseResponse<String>> subscriber = new NetSubscriber<BaseResponse<String>>() {
                    @Override
                    public void onNextEvent(BaseResponse<String> stringBaseResponse) {
                        String result = stringBaseResponse.getData();
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            // Runs before gift_log is parsed, so the fragment refreshes this bag
                            // entry, by bag id and sent quantity, even when the log is missing.
                            // This reply does not update the coin balance.
                            fragment.refreshBagItem(id, giftNumber);
                            GiftLog giftLog = JSONUtil.fromJSON(resultObj.optString("gift_log"), GiftLog.class);
                            if (giftLog != null) {
                                // The effect is null-checked here before the room level is
                                // updated.
                                if (to_uid == getRoomId() && giftLog.getEffect() != null && !giftLog.getEffect().isEmpty()) {
                                    updateRoomMoney(giftLog);
                                }
                                updateSelfWealthLevel(giftLog);
                                //有动效资源的礼物送出后隐藏礼物面板
                                if ((!TextUtils.isEmpty(giftLog.getEffect())
                                        || giftLog.getLuxury() == 1
                                        || giftLog.getCombo() != 1)
                                        && (!TextUtils.isEmpty(giftLog.getEffectPic()) //svga礼物
                                        || !TextUtils.isEmpty(giftLog.getVideoEffect1080p()) && !TextUtils.isEmpty(giftLog.getVideoEffect540p()))//mp4动效礼物
                                        && activity != null && !activity.isFinishing()) {
                                    hideGiftPickerView();
                                }

                                if (comboView != null && comboView.getVisibility() == VISIBLE) {
                                    comboView.updateCombo(giftLog.getCombo() == 1 ? giftLog.getComboNumber() : 0L);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onCompleteEvent() {
                        PopLoading.INSTANCE.hide();
                    }
                };
                // A bag send passes the item's type_id as the gift id and "bag" as the last
                // argument, so the server treats it as a bag send rather than a purchase.
                RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class).sendGiftCreate(
                                to_uid + "",
                                currentSelectedBagItem.getType_id(),
                                0, giftNumber,
                                (int) getRoomId(),
                                CreateInType.ROOM.getValue(),
                                getRoomId() + "",
                                "bag"),
                        subscriber, true, (AppCompatActivity) activity, Lifecycle.Event.ON_DESTROY, false);
            }
        } else if ("pack".equalsIgnoreCase(currentSelectedBagItem.getType())) {
            // A pack needs its item and the item's nested gift list; without either, nothing
            // happens. Packs are always opened one at a time, with the quantity fixed at "1".
            if (currentSelectedBagItem.getItem() == null) {
                return;
            }
            if (currentSelectedBagItem.getItem().getItem() == null) {
                return;
            }
            openGiftBag(id, "1", currentSelectedBagItem.getItem().getName(), currentSelectedBagItem.getItem().getItem());
        }
    }

    /**
     * 全麦送礼（商城和包裹）
     */
    private void sendAllMicGift(int giftNumber) {
        // Works out the gift id and source type from the current mode, then sends once to every
        // user on the mic. Store gifts use their id with an empty type. Bag gifts use type_id with
        // "bag". Effect items and packs are handled as in sendBagGift and return before any
        // request.
        String id;
        String type_id;
        if (selectFrom.equalsIgnoreCase("store")) {
            if (currentSelectedGiftItem == null) {
                ToastUtils.INSTANCE.showToast(context.getResources().getString(R.string.send_gift_select_limit));
                return;
            }
            id = currentSelectedGiftItem.getId();
            type_id = "";
        } else if (selectFrom.equalsIgnoreCase("bag")) {
            if (currentSelectedBagItem == null) {
                ToastUtils.INSTANCE.showToast(context.getResources().getString(R.string.send_gift_select_limit));
                return;
            }
            id = currentSelectedBagItem.getType_id();
            if ("gift".equalsIgnoreCase(currentSelectedBagItem.getType())) {
                if ("room_bullet".equalsIgnoreCase(currentSelectedBagItem.getItem().getEffect())) {
                    if (isVoice()) {
                        ToastUtils.INSTANCE.showToast(getContext().getString(R.string.pls_only_use_in_live_room));
                        return;
                    }
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    showInputWindow("", "", "");
                    showFlyScreenButton(0);
                    return;
                } else if ("broadcast_bullet".equalsIgnoreCase(currentSelectedBagItem.getItem().getEffect())) {
                    if (isVoice()) {
                        ToastUtils.INSTANCE.showToast(getContext().getString(R.string.pls_only_use_in_live_room));
                        return;
                    }
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    showInputWindow("", "", "");
                    showFlyScreenButton(1);
                    return;
                } else if ("speaker".equalsIgnoreCase(currentSelectedBagItem.getItem().getEffect())) {
                    if (isVoice()) {
                        ToastUtils.INSTANCE.showToast(getContext().getString(R.string.pls_only_use_in_live_room));
                        return;
                    }
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    showInputWindow("", "", "");
                    showFlyScreenButton(2);
                    return;
                } else {
                    // The self check compares against to_uid, not against the mic list that the
                    // request actually targets.
                    if (to_uid == PreferenceManager.getInstance().getUserId()) {
                        ToastUtils.INSTANCE.showToast(context.getResources().getString(R.string.cannot_yourself));
                        return;
                    }
                    type_id = "bag";
                }
            } else if ("pack".equalsIgnoreCase(currentSelectedBagItem.getType())) {
                if (currentSelectedBagItem.getItem() == null) {
                    return;
                }
                if (currentSelectedBagItem.getItem().getItem() == null) {
                    return;
                }
                openGiftBag(id, "1", currentSelectedBagItem.getItem().getName(), currentSelectedBagItem.getItem().getItem());
                return;
            } else {
                return;
            }
        } else {
            // In action mode, or when selectFrom is empty, nothing is sent.
            return;
        }
        NetSubscriber<BaseResponse<String>> subscriber = new NetSubscriber<BaseResponse<String>>() {
            @Override
            public void onNextEvent(BaseResponse<String> stringBaseResponse) {
                String result = stringBaseResponse.getData();
                GiftLog giftLog;
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // This reply carries the balance in user.coins and its timestamp in
                    // gift_log.at. Both must be present before the balance is updated, and a
                    // missing user or gift_log object aborts the whole handler through the catch.
                    JSONObject user = resultObj.getJSONObject("user");
                    JSONObject jsonObject = resultObj.getJSONObject("gift_log");
                    long has_coins = 0;
                    if (user.has("coins") && jsonObject.has("at")) {
                        has_coins = user.getLong("coins");
                        RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().setCoins(has_coins);
                        if (textView_money != null && textView_money.getContext() != null) {
                            updateMycoins(has_coins, jsonObject.getLong("at"));
                        }
                    }
                    giftLog = JSONUtil.fromJSON(resultObj.optString("gift_log"), GiftLog.class);
                    if (giftLog != null) {
                        // The room level update still keys on to_uid being the host, even though
                        // the send targeted the mic list. This path neither hides the panel nor
                        // touches the combo view.
                        if (to_uid == getRoomId()) {
                            if (!giftLog.getEffect().isEmpty()) {
                                updateRoomMoney(giftLog);
                            }
                        }
                        updateSelfWealthLevel(giftLog);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            public void onCompleteEvent() {
                PopLoading.INSTANCE.hide();
            }
        };

        // getUserOnMicList() supplies the recipients as a single string in the recipient slot of
        // the request.
        RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class)
                        .sendGiftCreate(mGiftUserAdapter.getUserOnMicList(),
                                id,
                                0,
                                giftNumber,
                                (int) getRoomId(),
                                CreateInType.ROOM.getValue(),
                                getRoomId() + "",
                                type_id),
                subscriber, true, (AppCompatActivity) activity, Lifecycle.Event.ON_DESTROY, false);
    }

    public void updateMycoins(long has_coins, long updated_at) {
        // Replies can arrive out of order, so an older balance never overwrites a newer one.
        // Example: after a balance stamped 200 is shown, a late reply stamped 150 is ignored,
        // while another stamped 200 is accepted.
        if (textView_money != null && updated_at >= updated_at_coin) {
            updated_at_coin = updated_at;
            textView_money.setText(OtherUtil.INSTANCE.format3Num(has_coins));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Each time the panel becomes visible, the label is refreshed from the bridge's cached
        // balance; other visibility values pass straight through.
        if (visibility == VISIBLE) {
            textView_money.setText(OtherUtil.INSTANCE.format3Num(RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().getCoins()));
        }
        super.setVisibility(visibility);
    }

    /**
     * 显示新礼物提示
     */
    public void setBagTip(int visibility) {
        // Null-guarded because mNewGiftTip exists only after setupGiftView has run.
        if (mNewGiftTip != null) {
            mNewGiftTip.setVisibility(visibility);
        }
    }

    public void setSendTitle(String title) {
        // Requires setGiftEffectButton to have been called first.
        giftEffectButton.setText(title);
    }

    public void setGiftReset(List<Integer> giftNumberList) {
        // A null list keeps the current options. An empty list hides both the number label and the
        // quantity area; a list such as [1, 10, 99] shows three options and the area.
        if (null != giftNumberList) {
            mGiftAdapter.setData(giftNumberList);
            mGiftAdapter.notifyDataSetChanged();
            mNumberText.setVisibility(giftNumberList.size() == 0 ? View.GONE : View.VISIBLE);
            if (giftNumberList.size() != 0) {
                setGiftNumVisibility(View.VISIBLE);
            } else {
                setGiftNumVisibility(View.GONE);
            }
        }
    }

    public void setBagGiftReset(List<Integer> bag_list) {
        // Same rules as setGiftReset, applied to the quantities of a bag item.
        if (null != bag_list) {
            mGiftAdapter.setData(bag_list);
            mGiftAdapter.notifyDataSetChanged();
            mNumberText.setVisibility(bag_list.size() == 0 ? View.GONE : View.VISIBLE);
            if (bag_list.size() != 0) {
                setGiftNumVisibility(View.VISIBLE);
            } else {
                setGiftNumVisibility(View.GONE);
            }
        }
    }

    /**
     * Controls both the page-number strip and the quantity row together; each is null-guarded so
     * the method is harmless before setup.
     */
    public void setGiftNumVisibility(int visibility) {
        if (pageNumberLayout != null) {
            pageNumberLayout.setVisibility(visibility);
        }
        if (mGiftNumLayout != null) {
            mGiftNumLayout.setVisibility(visibility);
        }
    }

    public void setGiftIntro(String intro) {
        // Whitespace-only text such as "  " counts as empty and hides the intro.
        if (intro == null || intro.trim().isEmpty()) {
            textView_intro.setVisibility(View.GONE);
        } else {
            textView_intro.setVisibility(View.VISIBLE);
            textView_intro.setText(intro);
        }
    }

    public void setGiftItem(GiftList.GiftItem giftItem) {
        // Stores the selection that sendStoreGift and sendAllMicGift read. A gift without combo
        // resets the combo view to 0, and a null selection clears the gift shown on the send
        // button.
        currentSelectedGiftItem = giftItem;
        if (currentSelectedGiftItem != null) {
            if (giftEffectButton != null) {
                giftEffectButton.setGift(giftItem.getFilename());
                giftEffectButton.setCombo(giftItem.isCombo());
            }
            if (!giftItem.isCombo()) {
                if (comboView != null) {
                    comboView.updateCombo(0L);
                }
            }
        } else {
            if (giftEffectButton != null) {
                giftEffectButton.setGift(null);
            }
        }
        setDoodleStatus(giftItem);
    }

    public void setBagGiftItem(BagItemList.BagItem bagItem) {
        // The combo flag of a bag item is the string "1"; any other value counts as non-combo and
        // resets the combo view. getItem() must be non-null for a non-null bag item.
        currentSelectedBagItem = bagItem;
        if (currentSelectedBagItem != null) {
            boolean combo = TextUtils.equals(bagItem.getItem().getCombo(), "1");
            if (giftEffectButton != null) {
                giftEffectButton.setGift(bagItem.getItem().getFilename());
                giftEffectButton.setCombo(combo);
            }
            if (!combo) {
                if (comboView != null) {
                    comboView.updateCombo(0L);
                }
            }
        } else {
            if (giftEffectButton != null) {
                giftEffectButton.setGift(null);
            }
        }
    }

    /**
     * 打开礼包
     */
    private void openGiftBag(final String id, final String number, String title, List<BagItemList.BagItem.Item.GiftBagItem> giftBagItemList) {
        // The popup is built on first use only; the title, list adapter and open action are
        // rebound on every call, so a reused popup always shows the latest pack.
        if (popupWindow_bag == null) {
            View bagView = LayoutInflater.from(context).inflate(R.layout.room_gift_bag_open, null);
            View iv_close = bagView.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(view -> {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Setting the field to null after dismiss makes the next openGiftBag inflate a
                // fresh popup.
                popupWindow_bag.dismiss();
                popupWindow_bag = null;
            });

            mBagTitle = bagView.findViewById(R.id.tv_title);
            mOpen = bagView.findViewById(R.id.tv_open);
            mBagGiftList = bagView.findViewById(R.id.lv_gift_list);

            // -1 is MATCH_PARENT for width and height, and true makes the popup focusable. A
            // background drawable is set so that setOutsideTouchable can dismiss the popup on
            // outside touches.
            popupWindow_bag = new PopupWindow(bagView, -1, -1, true);
            popupWindow_bag.setOutsideTouchable(true);
            popupWindow_bag.setBackgroundDrawable(new BitmapDrawable());
        }
        mBagTitle.setText(title);
        BagGiftItemAdapter bagGiftItemAdapter = new BagGiftItemAdapter(context, R.layout.item_room_gift_bag_open, giftBagItemList);
        mBagGiftList.setAdapter(bagGiftItemAdapter);
        // Captures this call's id and number, replacing any listener from an earlier pack.
        mOpen.setOnClickListener(view -> openBag(id, number));
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Shown centered over the root view, and only while the activity is alive.
        popupWindow_bag.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
    }

    public static void clear() {
        // After clear(), the next show() with userId 0 targets the host again, because to_uid is
        // back at -1.
        to_uid = -1;
        avatar = nick_name = null;
        selectednumber = 0;
        mSendHistoryList = null;
        mSendHistoryList = new ArrayList<TalkUser>();
    }

    private void openBag(String id, String number) {
        // Sends the pack id and quantity to the use-bag endpoint. The reply arrives as a raw JSON
        // string, not wrapped in BaseResponse.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("number", number);

        NetSubscriber<String> subscriber = new NetSubscriber<String>() {
            @Override
            public void onNextEvent(String stringBaseResponse) {
                String result = stringBaseResponse;
                try {
                    JSONObject resultObj = new JSONObject(result);
                    if (resultObj.has("user")) {
                        long coins = resultObj.getJSONObject("user").getLong("coins");
                        RefactorLibrary.INSTANCE.getIBridgeListener().getUserHelperUser().setCoins(coins);
                        if (textView_money != null && textView_money.getContext() != null) {
                            // This balance has no timestamp and is written directly, bypassing
                            // updateMycoins.
                            textView_money.setText(OtherUtil.INSTANCE.format3Num(coins));
                        }
                    }
                    // On a "refresh" action, selectFrom is cleared so selectBag's guard passes and
                    // bag mode is applied again. The popup is then dismissed and nulled if the
                    // activity is still alive.
                    if (resultObj.has("action") && "refresh".equalsIgnoreCase(resultObj.getString("action"))) {
                        selectFrom = "";
                        selectBag();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        popupWindow_bag.dismiss();
                        popupWindow_bag = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }

            @Override
            public void onCompleteEvent() {
                PopLoading.INSTANCE.hide();
            }
        };

        RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class).useBag(map),
                subscriber, true, (AppCompatActivity) activity, Lifecycle.Event.ON_DESTROY, false);
    }

    private void getBagMd5() {
        String bagTip = PreferenceManager.getInstance().getBagNewTip();
        // The badge shows only when the stored flag equals "new_bag", ignoring case; null or any
        // other value hides it.
        if (null != bagTip && bagTip.equalsIgnoreCase("new_bag")) {
            setBagTip(View.VISIBLE);
        } else {
            setBagTip(View.GONE);
        }
    }

    /**
     * 展示飞屏
     */
    public void showFlyScreenButton(int type) {

    }

    /**
     * 显示聊天对话框
     */
    public void showInputWindow(String toUserId, String toNickname, String content) {

    }

    /**
     * 显示多个用户送的礼物
     */
    public void showAllMicGiftEffect(GiftChatEntity giftChatEntity) {

    }

    /**
     * 本地显示一个公屏礼物
     */
    public void showLocalGiftEffect(GiftChatEntity giftChatEntity) {

    }

    private long getRoomId() {
        // An empty room id maps to 0, and any other value must parse as a long, or Long.parseLong
        // throws NumberFormatException. Example: "1024" gives 1024, which the code also compares
        // against user ids as the host.
        return LiveRoomManager.INSTANCE.getRoomId().isEmpty() ? 0 : Long.parseLong(LiveRoomManager.INSTANCE.getRoomId());
    }

    /**
     * 获取房间资料
     */
    private RoomInBean getRoomInInfo() {
        return LiveRoomManager.INSTANCE.getRoomInInfo();
    }

    public GiftPickerDialogFragment getGiftPickerDialogFragment() {
        // Looks up the dialog through LiveRoomManager each time, so every caller gets the dialog
        // currently registered there.
        return LiveRoomManager.INSTANCE.getGiftPickerDialog();
    }

    private void showSendUserPopwin() {

    }

    private boolean isVoice() {
        return false;
    }

    public void hideGiftPickerView() {
        // isAdded() guards the hide, so it runs only while the dialog fragment is attached.
        if (LiveRoomManager.INSTANCE.getGiftPickerDialog().isAdded()) {
            LiveRoomManager.INSTANCE.getGiftPickerDialog().hideGiftDialog();
        }
    }

    private void updateRoomRankAndIntegral(GiftModel model) {

    }

    public void updateRoomMoney(GiftLog giftLog) {
        // The recipient's live level fields from the log are copied into the shared room info; the
        // two levels are stored as strings by appending "".
        getRoomInInfo().setLiveLevel(giftLog.getToUserLiveLevel() + "");
        getRoomInInfo().setLiveNextLevel(giftLog.getToUserLiveNextLevel() + "");
        getRoomInInfo().setLiveLevelPercent(giftLog.getToUserLiveLevelPercent());
    }

    public void updateSelfWealthLevel(GiftLog giftLog) {
        // A level or next level of 0 is taken as missing data, and the displayed level is left
        // unchanged.
        if (giftLog.getUserWealthLevel() != 0 && giftLog.getUserWealthNextLevel() != 0) {
            updateLevel(giftLog.getUserWealthLevel(), giftLog.getUserWealthNextLevel(), giftLog.getUserWealthLevelPercent());
        }
    }

    public void updateLevel(int wealth_level, int wealth_next_level, String wealth_level_percent) {
        // Null until setupGiftView has run; the guard makes early calls harmless.
        if (levelProgressView == null) {
            return;
        }
        levelFromView.setText("Lv." + wealth_level);
        levelToView.setText("Lv." + wealth_next_level);
        // An empty percent keeps the old label and progress. Otherwise the value is parsed as a
        // double and truncated: "45.8" shows as "45.8%" with progress 45.
        if (!TextUtils.isEmpty(wealth_level_percent)) {
            levelPercentView.setText(wealth_level_percent + "%");
            double percent = Double.parseDouble(wealth_level_percent);
            levelProgressView.setProgress((int) percent);
        }
    }


    public void setDoodleStatus(GiftList.GiftItem giftItem) {
        // The doodle button is hidden in both branches; only the stored mDoodlePaint changes, set
        // to the gift or cleared to null.
        if (giftItem != null) {
            //弹幕功能暂不需要，去掉按钮
            mDoodleImage.setVisibility(View.GONE);
            mDoodlePaint = giftItem;
        } else {
            mDoodleImage.setVisibility(View.GONE);
            mDoodlePaint = null;
        }
    }
}
