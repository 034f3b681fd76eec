/*
 * Implements the chat room's bottom action bar and message-list host as a custom linear view. A
 * single debounced listener dispatches every bottom-button click to gift, motion, private-message,
 * game, mall or text-input actions. Button visibility is recomputed from anchor, on-mic and
 * voice-room state held by the RoomController singleton. The message list panel itself is stored
 * in that controller's message helper, and this view forwards pause, resume, back, destroy and
 * effect calls to it. It also sends a lucky-star gift over HTTP and caches the bullet and speaker
 * prices passed to the input screen. A presenter must be set through setRoomPresenter before
 * clicks, init or back presses arrive, because those paths dereference it directly.
 */
package com.pelvonor.chat.modules.chatroom.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.PreferenceManager2;
import com.pelvonor.chat.R;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.common.H5;
import com.pelvonor.chat.customview.CustomBaseViewLinear;
import com.pelvonor.chat.customview.NoDoubleClickListener;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.RoomStateInfo;
import com.pelvonor.chat.modules.chatroom.model.GiftModel;
import com.pelvonor.chat.modules.chatroom.model.chatEntity.CommonChatEntity;
import com.pelvonor.chat.modules.chatroom.model.chatEntity.GiftChatEntity;
import com.pelvonor.chat.modules.chatroom.model.chatEntity.RoomBulletEntity;
import com.pelvonor.chat.modules.chatroom.model.chatEntity.RoomHornEntity;
import com.pelvonor.chat.modules.chatroom.model.chatEntity.RoomInEntity;
import com.pelvonor.chat.modules.chatroom.module.ChatRoomMsgListPanel;
import com.pelvonor.chat.modules.chatroom.module.TContainer;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.Helper.VoiceWidgetsHelper;
import com.pelvonor.chat.modules.room.Helper.WidgetsHelper;
import com.pelvonor.chat.modules.room.activities.BaseRoomActivity;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.room.presenters.ARoomPresenter;
import com.pelvonor.chat.modules.widgets.SelectDialog;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.PressEffectUtil;
import com.pelvonor.chat.utils.ToastUtils;

import org.json.JSONObject;

public class RoomMessageList extends CustomBaseViewLinear {
    /**
     * A tension of 3 makes the overshoot stronger than the OvershootInterpolator default of 2.
     */
    public OvershootInterpolator interpolator = new OvershootInterpolator(3);
    private View action_bar;
    private ARoomPresenter roomPresenter;

    private NoDoubleClickListener noDoubleClickListener;
    private SimpleDraweeView luckyGiftIcon;
    private ImageView luckyGiftTag;
    private View luckyGiftLayout;

    private ImageView moreButton;
    private ImageView motionButton;
    private ToggleButton speakerToggleBtn;
    private String luckyGiftId;
    private String luckyGiftIntro;
    private String luckyGiftIntroSmall;

    private TextView unReadNumTip;
    private PopupWindow mShare_window;
    private RoomBottomMoreActionDialogFragment roomBottomMoreActionDialogFragment;
    private RoomBottomGameActionDialogFragment roomBottomGameActionDialogFragment;
    private View.OnTouchListener onInterceptTouchListener;
    /**
     * A value of 0 means the price has not been loaded; initBulletPrice refetches all three unless
     * every one is nonzero.
     */
    private int bullet_price, broadcast_bullet_price, speaker_price;
    private ImageView mallButton;
    private ImageView gameButton;

    public RoomMessageList(Context context) {
        super(context);
    }

    public RoomMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Besides storing the presenter, this re-shows the bottom action bar, which showInputWindow
     * hides while the input screen is open.
     */
    public void setRoomPresenter(ARoomPresenter presenter) {
        this.roomPresenter = presenter;
        selectActionBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_room_message_fragment;
    }


    /**
     * The lookup is repeated on each call; hideInputWindow later sets the same view visible again.
     */
    private void selectActionBar() {
        action_bar = findViewById(R.id.room_bottom_action_bar);
            action_bar.setVisibility(VISIBLE);
    }


    private void initNoDoubleClickListener() {
        // One listener instance serves every bottom button and branches on view id. The 1000
        // passed to the constructor is its repeat-click threshold, so rapid taps on any of these
        // buttons are filtered together.
        noDoubleClickListener = new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.sendMessage:
                        // Prices are refreshed before the input screen opens. On the first tap the
                        // fetch is asynchronous, so the screen can start before the price extras
                        // are attached.
                        initBulletPrice();
                        showInputWindow("","","");
                        break;
                    case R.id.giftButton:
                        toggleGiftView();
                        break;
                    case R.id.privateMsgButton:
                        hideGiftView();
                        // Only a BaseRoomActivity can toggle the message view; in any other
                        // activity this click just hides the gift picker.
                        if (roomPresenter.getActivity() instanceof BaseRoomActivity)
                            ((BaseRoomActivity)roomPresenter.getActivity()).toggleRoomMessageView();
                        break;
                    case R.id.moreButton:
                        // A new dialog is created on every click; the field keeps only the most
                        // recent one.
                        roomBottomMoreActionDialogFragment = new RoomBottomMoreActionDialogFragment();
                        // The cast requires the presenter's activity to be a FragmentActivity,
                        // otherwise a ClassCastException is thrown.
                        roomBottomMoreActionDialogFragment.show(((FragmentActivity) roomPresenter.getActivity()).getSupportFragmentManager(), "RoomBottomMoreActionDialogFragment");
                        break;
                    case R.id.motionButton:
                        toggleMotionView();
                        break;
                    case R.id.gameButton:
                        roomBottomGameActionDialogFragment = new RoomBottomGameActionDialogFragment();
                        roomBottomGameActionDialogFragment.show(((FragmentActivity) roomPresenter.getActivity()).getSupportFragmentManager(), "RoomBottomGameActionDialogFragment");
                        break;
                    case R.id.mallButton:
                        // Opens the store on its "vip" entry, tagged with the current room id as a
                        // string.
                        H5.INSTANCE.storeDialog("vip", String.valueOf(getRoomId()));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private RoomStateInfo getRoomStateInfo() {
        // Can return null, which is why resetButtonVisibility checks it before reading the
        // lucky-star data.
        return RoomController.getInstance().getRoomManager().getRoomStateInfo();
    }

    @Override
    protected void initView() {
        // The listener must exist before any button below registers it, or a null listener would
        // be installed.
        initNoDoubleClickListener();
        // Prefetches prices so the first send-message tap usually finds them cached.
        initBulletPrice();

        View sendMessage = findViewById(R.id.sendMessage);
        sendMessage.setOnClickListener(noDoubleClickListener);
        // Posting defers the focus request until the view is attached and laid out.
        sendMessage.post(() -> sendMessage.requestFocus());

        ImageView giftButton = (ImageView) findViewById(R.id.giftButton);
        ImageLoader.INSTANCE.displayAnimatedWebp(getContext(), R.drawable.gif_maker, giftButton);
        giftButton.setOnClickListener(noDoubleClickListener);
        luckyGiftLayout = findViewById(R.id.luckyGiftLayout);
        luckyGiftIcon = (SimpleDraweeView) findViewById(R.id.luckyGiftIcon);
        luckyGiftTag = (ImageView) findViewById(R.id.luckyGiftTag);

        View privateMsgButton = findViewById(R.id.privateMsgButton);
        privateMsgButton.setOnClickListener(noDoubleClickListener);
        unReadNumTip = (TextView) findViewById(R.id.unread_number_tip);

        moreButton = (ImageView) findViewById(R.id.moreButton);
        moreButton.setOnClickListener(noDoubleClickListener);
        motionButton = (ImageView) findViewById(R.id.motionButton);
        motionButton.setOnClickListener(noDoubleClickListener);
        speakerToggleBtn = (ToggleButton) findViewById(R.id.speakerButton);
        mallButton = (ImageView) findViewById(R.id.mallButton);
        mallButton.setOnClickListener(noDoubleClickListener);
        gameButton = (ImageView) findViewById(R.id.gameButton);
        gameButton.setOnClickListener(noDoubleClickListener);

        PressEffectUtil.INSTANCE.addPressEffect(giftButton, luckyGiftLayout, privateMsgButton, moreButton, motionButton, gameButton, speakerToggleBtn, mallButton);
        // Must run after the lookups above, because it writes to the button, speaker toggle and
        // lucky-gift fields assigned here.
        resetButtonVisibility();
        setSpeakerClickListener();
        setLuckyGiftClickListener();
    }

    private void setLuckyGift(RoomStateInfo.LuckyStar luckyStar) {
        // A nonzero is_show displays the entry. A luck value of exactly "1" shows the tag. The id
        // and intro texts are cached for the click listener and sendGift.
        if (luckyStar.getIs_show() != 0) {
            luckyGiftLayout.setVisibility(View.VISIBLE);
            luckyGiftIcon.setImageURI(OtherUtils.getFileUrl(luckyStar.getIcon()));
            luckyGiftTag.setVisibility(TextUtils.equals("1", luckyStar.getLuck()) ? View.VISIBLE : View.GONE);
            luckyGiftId = luckyStar.getGift_id();
            luckyGiftIntro = luckyStar.getIntro();
            luckyGiftIntroSmall = luckyStar.getIntro_small();
        } else {
            luckyGiftLayout.setVisibility(GONE);
        }
    }

    private void setLuckyGiftClickListener() {
        luckyGiftLayout.setOnClickListener(v -> {
            // While the tips preference is on, a dialog explains the gift first. Choosing which ==
            // 1 turns the prompt off for later taps, and every selection still sends the gift.
            if (PreferenceManager2.getInstance().getLuckyStarGiftTips()) {
                SelectDialog.Builder(roomPresenter.getActivity())
                        .setTitle(luckyGiftIntro)
                        .setMessage(luckyGiftIntroSmall)
                        .setNegativeButtonText(TranslateResource.INSTANCE.getStringResources(R.string.send_out))
                        .setPositiveButtonText(TranslateResource.INSTANCE.getStringResources(R.string.dont_remind))
                        .setOnSelectedListener((which, isChecked) -> {
                            if (which == 1) {
                                PreferenceManager2.getInstance().setLuckyStarGiftTips(false);
                            }
                            sendGift();
                        })
                        .build()
                        .show();
            } else {
                sendGift();
            }
        });
    }

    private void sendGift() {
        // Sending is refused with a toast when the room id equals the signed-in user's id, which
        // covers the room owner gifting their own room.
        if (getRoomId() == PreferenceManager.getInstance().getUserId()) {
            ToastUtils.getInstance().showToast(roomPresenter.getActivity(), TranslateResource.INSTANCE.getStringResources(R.string.send_gift_to_own_tips));
            return;
        }
        // The room id serves as recipient, room and source id. For room 42 the query reads
        // "&gift_id=<id>&to_uid=42&roomid=42&number=1&created_in=<ROOM>&created_in_id=42", so
        // exactly one gift is sent.
        String url = ApiUtils.getApiGiftLogCreate("&gift_id=" + luckyGiftId + "&to_uid=" + getRoomId() + "&roomid=" + getRoomId() + "&number=1&created_in=" + CreateInType.ROOM.getValue() + "&created_in_id=" + getRoomId());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                response -> {
                    try {
                        // showErrorCode returns true when it has reported an error. The error
                        // context differs for voice and video rooms, and only a non-error response
                        // is applied locally.
                        if (!MySingleton.showErrorCode(roomPresenter.getActivity(), response, RoomController.getInstance().getRoomManager().isVoiceRoom() ? CreateInType.VOICE_ROOM_GIVE_GIFT.getValue() : CreateInType.ROOM_GIVE_GIFT.getValue(), true)) {
                            JSONObject coin_log = response.optJSONObject("coin_log");
                            // The coin balance is updated only when the response carries
                            // coin_log.has_coins; otherwise the cached balance is left untouched.
                            if (coin_log != null && coin_log.opt("has_coins") != null) {
                                long coin = coin_log.getLong("has_coins");
                                UserHelper.getInstance().getUser().setCoins(coin);
                            }
                            // The entity parses the whole response text. Its UI type follows
                            // RoomController.isVoice, while the error context above used
                            // RoomManager.isVoiceRoom.
                            GiftChatEntity giftChatEntity = new GiftChatEntity(RoomController.getInstance().isVoice() ? CommonChatEntity.UIType.AUDIO : CommonChatEntity.UIType.VIDEO, String.valueOf(getRoomId()), response.toString());
                            if (giftChatEntity.getGiftModel() != null) {
                                GiftModel giftModel = giftChatEntity.getGiftModel();
                                if (giftModel != null) {
                                    showLocalGiftEffect(giftChatEntity);
                                    // Room money is pushed only for a gift whose effect string is
                                    // present but empty and whose room_money is nonzero; the local
                                    // effect and rank update run regardless.
                                    if (giftModel.getEffect() != null && giftModel.getEffect().isEmpty() && giftModel.getRoom_money() != 0) {
                                        updateRoomMoney(giftModel);
                                    }
                                    updateRoomRankAndIntegral(giftModel);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any JSON or widget failure while applying the result is printed and
                        // dropped, so the gift may already be charged server-side without a local
                        // update.
                        e.printStackTrace();
                    }
                },
                error -> MySingleton.showVolleyError(getContext(), error));

        // A 5000 ms timeout with zero retries means Volley never resends a timed-out gift request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void updateRoomMoney(GiftModel giftModel) {
        // The presenter is chosen from RoomController by room kind rather than taken from the
        // field. The level fields are written into the shared room state before the widgets are
        // refreshed from the same gift model.
        ARoomPresenter roomPresenter;
        if (RoomController.getInstance().isVoice()) {
            roomPresenter = RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter();
        } else {
            roomPresenter = RoomController.getInstance().getBaseRoomHelper().getLiveRoomPresenter();
        }
        getRoomStateInfo().setLive_level(giftModel.getTo_user_live_level());
        getRoomStateInfo().setLive_next_level(giftModel.getTo_user_live_next_level());
        getRoomStateInfo().setLive_level_percent(giftModel.getTo_user_live_level_percent());

        // Video rooms show money in the user list and voice rooms in the seat view; any other
        // helper type skips the money display but still gets the level update below.
        if (roomPresenter.getWidgetsHelper() instanceof WidgetsHelper) {
            WidgetsHelper widgetsHelper = (WidgetsHelper) roomPresenter.getWidgetsHelper();
            widgetsHelper.getRoomUserList().updateRoomMoney(giftModel.getRoom_money());
        } else if (roomPresenter.getWidgetsHelper() instanceof VoiceWidgetsHelper) {
            VoiceWidgetsHelper voiceWidgetsHelper = (VoiceWidgetsHelper) roomPresenter.getWidgetsHelper();
            voiceWidgetsHelper.getVoiceRoomSeatView().updateRoomMoney(giftModel.getRoom_money());
        }
        roomPresenter.getWidgetsHelper().updateLiveLevel(giftModel.getTo_user_live_level(), giftModel.getTo_user_live_next_level(), giftModel.getTo_user_live_level_percent());
    }

    private void updateRoomRankAndIntegral(GiftModel giftModel) {
        // Only voice-room widgets have a rank and integral display; for video rooms this does
        // nothing.
        ARoomPresenter roomPresenter;
        if (RoomController.getInstance().isVoice()) {
            roomPresenter = RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter();
        } else {
            roomPresenter = RoomController.getInstance().getBaseRoomHelper().getLiveRoomPresenter();
        }
        if (roomPresenter.getWidgetsHelper() instanceof VoiceWidgetsHelper) {
            VoiceWidgetsHelper voiceWidgetsHelper = (VoiceWidgetsHelper) roomPresenter.getWidgetsHelper();
            voiceWidgetsHelper.getVoiceRoomSeatView().updateRankAndIntegral(giftModel);
        }
    }

    public void setSpeakerClickListener() {
        // The helper is toggled only when the button's new checked state differs from the
        // helper's, so a click that already matches does not flip audio output. A missing helper
        // makes the click a no-op.
        speakerToggleBtn.setOnClickListener(view -> {
            BaseRoomHelper currentHelper = RoomController.getInstance().getBaseRoomHelper();
            if (currentHelper != null && speakerToggleBtn.isChecked() != currentHelper.isbSpeakerOn()) {
                currentHelper.toggleSpeaker(speakerToggleBtn.isChecked());
            }
        });
    }

    public void resetButtonVisibility() {
        // Anchors always get the up-mic layout and never see the speaker toggle or lucky-gift
        // entry. Other users' layout depends on mic state, and the lucky-gift entry is refreshed
        // from the room state. Finally the speaker toggle is resynced either way.
        if (RoomController.getInstance().isAnchor()) {
            upMicChangeLayout();
            speakerToggleBtn.setVisibility(GONE);
            luckyGiftLayout.setVisibility(GONE);
        } else {
            if (isOnMic()) {
                upMicChangeLayout();
            } else {
                downMicChangeLayout();
            }
            if (getRoomStateInfo() != null) {
                setLuckyGift(getRoomStateInfo().getLucky_star());
            }
        }
        resetSpeaker();
    }

    public void resetSpeaker() {
        // Syncs the toggle's checked state from the helper without firing the click listener,
        // since setChecked is not a click.
        if (speakerToggleBtn != null) {
            BaseRoomHelper currentHelper = RoomController.getInstance().getBaseRoomHelper();
            if (currentHelper != null)
                speakerToggleBtn.setChecked(currentHelper.isbSpeakerOn());
        }
    }

    private boolean isOnMic() {
        // Assumes RoomController already holds a base helper; a null helper throws here.
        return RoomController.getInstance().getBaseRoomHelper().isOnMic();
    }

    public void upMicChangeLayout() {
        // Video rooms use the up-mic setter and voice rooms the down-mic setter. Only the latter
        // also flips the speaker toggle.
        if (!RoomController.getInstance().isVoice()) {
            setUpMicLayoutVisibility(VISIBLE);
        } else {
            setDownMicLayoutVisibility(VISIBLE);
        }
    }

    public void downMicChangeLayout() {
        if (!RoomController.getInstance().isVoice()) {
            setUpMicLayoutVisibility(GONE);
        } else {
            setDownMicLayoutVisibility(GONE);
        }
    }

    public void setUpMicLayoutVisibility(int visibility) {
        // For non-anchors the mall button is the opposite of the more button. Passing GONE hides
        // more and motion and shows mall, and VISIBLE does the reverse.
        if (moreButton != null) moreButton.setVisibility(visibility);
        if (motionButton != null) motionButton.setVisibility(visibility);
        if (mallButton != null) {
            if (RoomController.getInstance().isAnchor()) {
                mallButton.setVisibility(VISIBLE);
            } else {
                if (moreButton != null) {
                    mallButton.setVisibility(moreButton.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            }
        }
    }

    public void setDownMicLayoutVisibility(int visibility) {
        if (moreButton != null) moreButton.setVisibility(visibility);
        if (motionButton != null) motionButton.setVisibility(visibility);
        if (mallButton != null) {
            if (RoomController.getInstance().isAnchor()) {
                mallButton.setVisibility(VISIBLE);
            } else {
                if (moreButton != null) {
                    mallButton.setVisibility(moreButton.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            }
        }

        // the speaker toggle is shown only while the mic buttons are hidden
        if (speakerToggleBtn != null) {
            // Example: VISIBLE hides the toggle, and GONE shows it with its checked state taken
            // from the helper on the next line.
            speakerToggleBtn.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);
            BaseRoomHelper currentHelper = RoomController.getInstance().getBaseRoomHelper();
            if (currentHelper != null) speakerToggleBtn.setChecked(currentHelper.isbSpeakerOn());
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // Touches are routed to the inner message list, not to this container, so callers
        // attaching a listener to this view actually observe list touches.
        findViewById(R.id.messageListView).setOnTouchListener(onTouchListener);
    }

    public void setOnInterceptTouchListener(OnTouchListener onInterceptTouchListener) {
        this.onInterceptTouchListener = onInterceptTouchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the stored listener returns true, this view claims the whole gesture and its
        // children stop receiving it.
        if (onInterceptTouchListener != null && onInterceptTouchListener.onTouch(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void onPause() {
        // The input dialog is hidden before the panel pauses, so it does not stay open over a
        // paused room.
        hideInputDialog();
        if (getChatRoomMsgListPanel() != null) {
            getChatRoomMsgListPanel().onPause();
        }
    }

    public void onResume() {
        if (getChatRoomMsgListPanel() != null) {
            getChatRoomMsgListPanel().onResume();
        }
    }

    public boolean onBackPressed() {
        // The input window consumes the back press first. Otherwise the panel decides, and the
        // press is not consumed when no panel exists.
        dimissMoreDialog();
        if (hideInputDialog()) return true;
        else {
            return getChatRoomMsgListPanel() != null && getChatRoomMsgListPanel().onBackPressed();
        }
    }

    private void dimissMoreDialog() {

    }

    public void onDestroy() {
        if (getChatRoomMsgListPanel() != null) {
            // Clearing the shared reference makes the next init build a fresh panel instead of
            // updating a destroyed one.
            getChatRoomMsgListPanel().onDestroy();
            setChatRoomMsgListPanel(null);
        }
    }

    public void init() {
        // A panel is only created or updated when the context is an Activity. An existing panel is
        // rebound to a new container for the current room id instead of being recreated.
        if (getContext() instanceof Activity) {
            Activity myChatRoomActivity = (Activity) getContext();
            TContainer container = new TContainer(myChatRoomActivity, "" + getRoomId());
            if (getChatRoomMsgListPanel() == null) {
                setChatRoomMsgListPanel(new ChatRoomMsgListPanel(container, this, roomPresenter));
            } else {
                getChatRoomMsgListPanel().updateMsgList(container, this, roomPresenter);
            }
        }
        // Runs even without an Activity context, so button state is still refreshed.
        resetButtonVisibility();
    }

    public void initData() {
        if (getChatRoomMsgListPanel() != null) {
            getChatRoomMsgListPanel().initData();
        }
    }

    public void initBulletPrice() {
        // If any price is 0, including a genuine zero from the server, every call repeats the
        // network fetch.
        if (bullet_price != 0 && broadcast_bullet_price != 0 && speaker_price != 0) {
            // With cached prices, only the extras are refreshed; showInputWindow starts the input
            // screen.
            if (getInputTextMsgDialog() != null) {
                getInputTextMsgDialog().putExtra("bullet_price", bullet_price).putExtra("broadcast_bullet_price", broadcast_bullet_price).putExtra("speaker_price", speaker_price);
            }
        } else {
            String url = ApiUtils.getApiUserInfo("bullet_price|broadcast_bullet_price|speaker_price");
            JsonObjectRequest request = new JsonObjectRequest(url, null,
                    response -> {
                        try {
                            // A response without "status" is treated as success. A
                            // uid_or_token_err error is shown without a toast, while other errors
                            // toast their err_msg.
                            if (response.has("status") && !response.getString("status").equalsIgnoreCase("ok")) {
                                String err_code = response.getString("err_code");
                                String err_msg = response.getString("err_msg");
                                if (!TextUtils.equals(err_code, "uid_or_token_err")) {
                                    ToastUtils.getInstance().showToast(this.getContext(), err_msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // getInt throws if a field is missing; the catch below then leaves
                                // the cached prices as they were.
                                bullet_price = response.getInt("bullet_price");
                                broadcast_bullet_price = response.getInt("broadcast_bullet_price");
                                speaker_price = response.getInt("speaker_price");
                                if (getInputTextMsgDialog() != null) {
                                    getInputTextMsgDialog().putExtra("bullet_price", bullet_price).putExtra("broadcast_bullet_price", broadcast_bullet_price).putExtra("speaker_price", speaker_price);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    },
                    error -> MySingleton.showVolleyError(this.getContext(), error));
            // Unlike the gift request, this read-only fetch allows 3 retries of 5000 ms each.
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
            MySingleton.getInstance().addToRequestQueue(request);
        }
    }

    public void showLocalGiftEffect(GiftChatEntity giftChatEntity) {
        // This and the next show and refresh methods forward to the shared panel and do nothing
        // when none exists, for example before init or after onDestroy.
        if (getChatRoomMsgListPanel() != null) {
            getChatRoomMsgListPanel().showLocalGiftEffect(giftChatEntity);
        }
    }

    public void showAllMicGiftEffect(GiftChatEntity giftChatEntity) {
        if (getChatRoomMsgListPanel() != null) {
            getChatRoomMsgListPanel().showAllMicGiftEffect(giftChatEntity);
        }
    }

    public void showLocalRoomIn(RoomInEntity roomInEntity) {
        if (getChatRoomMsgListPanel() != null) {
            getChatRoomMsgListPanel().showLocalRoomInEffect(roomInEntity);
        }
    }

    public void showLocalBullet(RoomBulletEntity roomBulletEntity) {
        if (getChatRoomMsgListPanel() != null) {
            getChatRoomMsgListPanel().showLocalBullet(roomBulletEntity);
        }
    }

    public void showLocalHorn(RoomHornEntity roomHornEntity) {
        if (getChatRoomMsgListPanel() != null) {
            getChatRoomMsgListPanel().showLocalHorn(roomHornEntity);
        }
    }

    public void refreshMessage(String msg, String type, String msg_id) {
        if (getChatRoomMsgListPanel() != null) {
            getChatRoomMsgListPanel().refreshTextListView(msg, type, msg_id);
        }
    }


    public void showInputWindow(String to_uid,String to_uname,String pre_text) {
        // The action bar is hidden before starting the input activity; hideInputWindow restores
        // it. The extras go onto the intent held by the widgets helper, and fly_type -1 is passed
        // with every opening.
        hideGiftView();
        action_bar.setVisibility(GONE);
        if (getInputTextMsgDialog() != null) {
            getInputTextMsgDialog().putExtra("uid",to_uid).putExtra("name",to_uname).putExtra("fly_type", -1);
            roomPresenter.getActivity().startActivity(getInputTextMsgDialog());
        }
    }

    public void hideInputWindow() {
        // Closes the soft keyboard for this view's window before showing the action bar again.
        OtherUtils.hideSoftInputFromWindow(this);
        action_bar.setVisibility(VISIBLE);
    }

    public void setUnReadNum(boolean newMsg) {
        if (newMsg) {
            unReadNumTip.setVisibility(VISIBLE);
            unReadNumTip.setBackgroundResource(R.drawable.point1);
        } else {
            // INVISIBLE keeps the tip's layout space, so neighbouring views do not shift when the
            // dot appears or disappears.
            unReadNumTip.setVisibility(INVISIBLE);
        }
    }

    /**
     * get the current room's id
     */
    private long getRoomId() {
        // Long.parseLong throws NumberFormatException for a null or non-numeric id, and sendGift
        // and init both rely on this id.
        return Long.parseLong(RoomController.getInstance().getRoomManager().getRoomId());
    }

    public ChatRoomMsgListPanel getChatRoomMsgListPanel() {
        // The panel lives in the room helper's message helper rather than in this view, so it is
        // shared across re-created instances and outlives this widget.
        return RoomController.getInstance().getBaseRoomHelper().getMsgHelper().getMessageListPanel();
    }

    public void setChatRoomMsgListPanel(ChatRoomMsgListPanel chatRoomMsgListPanel) {
        RoomController.getInstance().getBaseRoomHelper().getMsgHelper().setMessageListPanel(chatRoomMsgListPanel);
    }

    private Intent getInputTextMsgDialog() {
        // The intent comes from the presenter's widgets helper; callers null-check it because no
        // input screen may be configured.
        return roomPresenter.getWidgetsHelper().getInputTextMsgDialog();
    }

    private void hideGiftView() {
        roomPresenter.getWidgetsHelper().hideGiftPickerView();
    }

    private boolean hideInputDialog() {
        // Its boolean result tells onBackPressed whether the back press was consumed by closing
        // the input window.
        return roomPresenter.getWidgetsHelper().hideInputWindow();
    }

    private void toggleGiftView() {
        roomPresenter.getWidgetsHelper().toggleGiftView();
    }

    private void toggleMotionView() {
        roomPresenter.getWidgetsHelper().toggleMotionView();
    }

    public boolean hideRoomMessageView() {
        // Returns false without any action when the presenter's activity is not a
        // BaseRoomActivity.
        if (roomPresenter.getActivity() instanceof BaseRoomActivity)
            return ((BaseRoomActivity)roomPresenter.getActivity()).hideRoomMessageView();
        return false;
    }
}
