package com.pelvonor.chat.modules.chatroom.widget;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.android.lkvolley.DefaultRetryPolicy;
import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.modules.chatroom.model.RoomGameData;
import com.pelvonor.chat.modules.chatroom.module.ChatRoomMsgListPanel;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.Helper.VoiceWidgetsHelper;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.room.manager.RoomManager;
import com.pelvonor.chat.modules.widgets.SelectDialog;
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest;
import com.pelvonor.chat.refactor.util.PermissionUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.ToastUtils;
import com.pelvonor.common.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Voice room seat area with three layouts: default (0), video (1) and game (2). It also handles
 * room lock, rename and the in-room web game.
 */
public class VoiceRoomSeatView extends ConstraintLayout implements View.OnClickListener, View.OnLongClickListener {

    public static final String TAG;

    private FrameLayout roomGameWebViewLayout;

    private RoomGameWebView roomGameWebView;

    private TextView mGameNameView;

    private TextView mOnlineCountTop;

    private View voice_classify_layout;

    private TextView tv_voice_notice;

    private TextView tv_voice_host_name;

    private View ivVoiceNotice;

    private SimpleDraweeView user_sign_in;
    public int layoutMode = -1;

    boolean isFoldRoomMessageList = true;

    private ImageView mLockView;

    private String mLockedPassword; //正式锁房密码（空为没有锁房）

    private TextView mOnlineCount;

    private TextView mRoomTitleView;

    private TextView mViewCount;

    private void pressedRename() {
        final VoiceRoomEditInforDialog ft = new VoiceRoomEditInforDialog();
        // The rename dialog is prefilled with the current room title.
        ft.showRoomInforDialog(getContext(), getRoomStateInfo().getRoom_title(), "room_name", new VoiceRoomEditInforDialog.setContentCallback() {
            @Override
            public void contentCallback(String openWhat) {
                upDataRoomNameForNet(openWhat);
            }
        });
    }

    private void checkUserGameStateShowDialog() {
        SelectDialog.Builder(getContext())
                .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint))
                .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_exit_confirm))
                .setOnSelectedListener((index, data) -> {
                    // Only choice index 1 logs out; any other choice just closes the dialog.
                    if (index == 1) {
                        RoomController.getInstance().getBaseRoomHelper()
                                .getVoiceRoomPresenter()
                                .logout();
                    }
                })
                .build()
                .show();
    }

    //房间锁相关
    private void setLockPwd() {
        // An empty mLockedPassword means unlocked. When locked, the dialog is prefilled with the
        // current password and also offers removal.
        if (!"".equals(mLockedPassword)) { //当前是锁房关闭房间
            final VoiceRoomEditInforDialog ft = new VoiceRoomEditInforDialog();
            ft.showRoomInforDialog(getContext(), mLockedPassword, "room_locked", new VoiceRoomEditInforDialog.setContentCallback() {
                @Override
                public void contentCallback(String openWhat) {
                    upDataRoomLockedForNet(openWhat);
                }
            });
            ft.setOnResultRemoveListener(new VoiceRoomEditInforDialog.OnResultRemoveListener() {
                @Override
                public void removeCallback() {
                    removeRoomLockedForNet();
                }
            });
        } else {
            // The room is unlocked, so the dialog opens with no prefilled password.
            new VoiceRoomEditInforDialog().showRoomInforDialog(getContext(), null, "room_uklock", new VoiceRoomEditInforDialog.setContentCallback() {
                @Override
                public void contentCallback(String openWhat) {
                    upDataRoomLockedForNet(openWhat);
                }
            });
        }
    }

    private void roomLockOrOpen() {
        String path = ApiUtils.getApiUserInfo("room_lock&uid=" + getRoomStateInfo().getId());
        JsonObjectRequest request = new JsonObjectRequest(path, null, response -> {
            try {
                String room_lock = response.getString("room_lock");
                // "0" shows the open lock and any other value the closed one. A missing field
                // throws, is caught, and leaves the icon unchanged.
                if (room_lock.equals("0")) {
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_open);
                } else {
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_close);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        // 5 s initial timeout, up to 3 retries, backoff multiplier 1.0. The same policy is used by
        // every request in this view.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void getRoomPassword() {
        String path = ApiUtils.getApiUserInfo("room_password");
        JsonObjectRequest request = new JsonObjectRequest(path, null, response -> {
            try {
                // The server's password becomes the local lock state; an empty value shows the
                // open lock.
                mLockedPassword = response.getString("room_password");
                if ("".equals(mLockedPassword)) {
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_open);
                } else {
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_close);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void upDataRoomLockedForNet(final String password) {
        String path = ApiUtils.getApiRoomSetPassword("&id=" + getRoomStateInfo().getId() + "&password=" + password);
        JsonObjectRequest request = new JsonObjectRequest(path, null, response -> {
            try {
                if (response.has("status") && response.getString("status").equals("ok")) {
                    // The local password and lock icon change only after the server answers "ok".
                    // On any other status the server's err_msg is shown and local state is kept.
                    mLockedPassword = password;
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_close);
                    if (response.has("msg")) {
                        ToastUtils.getInstance().showToast(getContext(), response.getString("msg"));
                    }
                } else {
                    ToastUtils.getInstance().showToast(getContext(), response.getString("err_msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void removeRoomLockedForNet() {
        String path = ApiUtils.getApiRoomRemovePassword("&id=" + getRoomStateInfo().getId());
        JsonObjectRequest request = new JsonObjectRequest(path, null, response -> {
            try {
                if (response.has("status") && response.getString("status").equals("ok")) {
                    // Clearing to "" marks the room unlocked for the next setLockPwd call.
                    mLockedPassword = "";
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_open);
                    if (response.has("msg")) {
                        ToastUtils.getInstance().showToast(getContext(), response.getString("msg"));
                    }
                } else {
                    ToastUtils.getInstance().showToast(getContext(), response.getString("err_msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void upDataRoomNameForNet(final String roomName) {
        String path = ApiUtils.getApiUserSet("&uid=" + getRoomStateInfo().getId() + "&key=room_title&value=" + roomName);
        JsonObjectRequest request = new JsonObjectRequest(path, null, response -> {
            try {
                // The cached title and the visible title change together, and only on an "ok"
                // status.
                if (response.has("status") && response.getString("status").equals("ok")) {
                    getRoomStateInfo().setRoom_title(roomName);
                    mRoomTitleView.setText(roomName);
                } else {
                    ToastUtils.getInstance().showToast(getContext(), response.getString("err_msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    public boolean isCloseUserVolume(String toString) {
        // With no room helper, every user's volume counts as open.
        BaseRoomHelper roomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (roomHelper != null)
            return roomHelper.isCloseUserVolume(toString);
        return false;
    }

    private ArrayList<RoomGameData> roomGameDataList = new ArrayList<>();

    private void initRoomGameListView() {
        String requestUrl = ApiUtils.getApiUserInfo("show_room_game_list|room_game_list&uid=" + getRoomId());

        JsonObjectRequest objRequest = new JsonObjectRequest(requestUrl, null,
                response -> {
                    try {
                        //是否显示房间游戏
                        response.optInt("show_room_game_list");
                        List<RoomGameData> roomGameDataList1 = JSONUtil.fromJson2List(response.optString("room_game_list"), RoomGameData.class);
                        roomGameDataList = (ArrayList<RoomGameData>) roomGameDataList1;
                        if (roomGameDataList1.size() > 0) {
                            // Only the first game with can_show_game == 1 is opened; later entries
                            // are ignored. If none qualifies, nothing changes here, and a running
                            // game is not ended.
                            for (RoomGameData roomGameData : roomGameDataList1) {
                                if (roomGameData.getCan_show_game() == 1) {
                                    handleRoomGameData(roomGameData);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                Throwable::printStackTrace);
        objRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3,
                1.0F));
        MySingleton.getInstance().addToRequestQueue(objRequest);
    }

    private void startRoomGame(RoomGameData roomGameData) {
        try {

            // 【关闭直播流】
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            // The current stream is stopped and its ID cleared before the game loads, so the game
            // page is not shown over live video.
            if (roomManager != null) {
                String streamID = roomManager.getCurrentPlayingVideoStreamID();
                if (!TextUtils.isEmpty(streamID)) {
                    roomManager.stopPlay(streamID);
                    roomManager.setCurrentPlayingVideoStreamID(null);
                }
            }
            // 【关闭直播流】

            // 【关闭短视频】
            BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
            if (baseRoomHelper != null) {

                if (baseRoomHelper.isVideoPlaying()) {
                    // The anchor ends video with seat -1; everyone else ends it with their own
                    // seat number.
                    int seat = RoomController.getInstance().isAnchor() ? -1 : baseRoomHelper.getSeat();
                    baseRoomHelper.endVideo(seat);
                }
            }
            // 【关闭短视频】

            // 只显示游戏布局
            switchLayout(0);
            // Going through the default layout first means the game layout always starts from the
            // default arrangement. Called alone, switchLayout(2) would return early when already
            // in game mode. From video mode (1) it would rewrite constraints on top of the video
            // arrangement.
            switchLayout(2);

            mGameNameView.setText(roomGameData.getTitle());

            if (this.roomGameWebViewLayout != null) {
                this.roomGameWebViewLayout.setVisibility(VISIBLE);
            }

            if (this.roomGameWebView != null) {
                this.roomGameWebView.setOnOperateListener(new RoomGameWebView.OnOperateListener() {
                    @Override
                    public void onStartTalk() {
                        if (!RoomController.getInstance().isAnchor()) {//如果不是主播
                            // Only non-anchors go on mic from the game page, and only after every
                            // requested permission is granted. Returning null satisfies the
                            // callback's return type.
                            PermissionUtil.INSTANCE.requestPermissions(R.string.start_mic_permission_denied_hint, ActivityPermissionRequest.INSTANCE.getSEND_VOICE(), allGranted -> {
                                if (allGranted) {//有权限
                                    //上麦
                                    doUpMicFromH5Game(PreferenceManager.getInstance().getUserId());
                                }
                                return null;
                            });
                        }
                    }

                    @Override
                    public void onEndTalk() {
                        if (!RoomController.getInstance().isAnchor()) {//如果不是主播
                            closeUserMicFromH5Game(PreferenceManager.getInstance().getUserId());
                        }
                    }
                });

                this.roomGameWebView.setUrl(roomGameData.getUrl());
                this.roomGameWebView.loadUrl();
            }

            if (baseRoomHelper != null) {
                VoiceWidgetsHelper widgetsHelper = baseRoomHelper.getVoiceRoomPresenter().getWidgetsHelper();

                if (widgetsHelper != null && widgetsHelper.getIvVoiceRoomBg() != null) {
                    // The room background is swapped for the game's background here. overRoomGame
                    // puts the room's own background back.
                    OtherUtils.displayImage(getContext(), roomGameData.getBackground(), widgetsHelper.getIvVoiceRoomBg(), R.drawable.default_slide_cover);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void overRoomGame() {
        try {
            // The game ends by returning to the default layout, then restoring the room background
            // if room state is available.
            switchLayout(0);

            BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
            if (baseRoomHelper != null) {
                VoiceWidgetsHelper widgetsHelper = baseRoomHelper.getVoiceRoomPresenter().getWidgetsHelper();

                if (widgetsHelper != null && widgetsHelper.getIvVoiceRoomBg() != null && getRoomStateInfo() != null) {
                    OtherUtils.displayImage(getContext(), getRoomStateInfo().getRoom_background(), widgetsHelper.getIvVoiceRoomBg(), R.drawable.default_slide_cover);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleCanShowGameMessage(JSONObject data) {
        // A pushed game message goes through the same rules as the game list loaded at start.
        handleRoomGameData(JSONUtil.fromJSON(data, RoomGameData.class));
    }

    public void handleRoomGameData(RoomGameData roomGameData) {
        if (roomGameData.getCan_show_game() == 1) {
            // A game starts only while the game container is GONE, so repeated "show" messages
            // don't reload the page. A null container never starts a game. Any can_show_game value
            // other than 1 ends the game.
            if (this.roomGameWebViewLayout != null && this.roomGameWebViewLayout.getVisibility() == GONE) {
                startRoomGame(roomGameData);
            }
        } else {
            overRoomGame();
        }
    }

    // 0: default layout, 1: video layout, 2: game layout
    public void switchLayout(int mode) {
        Log.d(TAG, "switchLayout: mode: " + mode + " current layoutMode: " + layoutMode);

        // Re-entering the current mode does nothing. layoutMode starts at -1, so the first call
        // always applies a layout.
        if (this.layoutMode == mode) {
            return;
        }

        this.layoutMode = mode;

        switch (mode) {
            case 1:
                switchVideoLayout();
                break;
            case 2:
                switchGameLayout();
                break;
            default:
                switchDefaultLayout();
                break;
        }
    }

    private void switchGameLayout() {
        // The notice icon is shown only when the notice text carries a tag. Otherwise its
        // visibility is left as it was.
        if (this.tv_voice_notice.getTag() != null)
            this.ivVoiceNotice.setVisibility(View.VISIBLE);
        this.tv_voice_host_name.setVisibility(GONE);
        mGameNameView.setVisibility(View.VISIBLE);
        mOnlineCountTop.setVisibility(View.VISIBLE);
        voice_classify_layout.setVisibility(GONE);
        tv_voice_notice.setVisibility(GONE);
        mViewCount.setVisibility(GONE);
        mOnlineCount.setVisibility(GONE);
        findViewById(R.id.linearLayout_jifen_audience).setVisibility(GONE);
        user_sign_in.setVisibility(GONE);

        View seatView1 = getSeatView(1);
        View seatView4 = getSeatView(4);
        View seatView5 = getSeatView(5);
        View seatView8 = getSeatView(8);
        View gameLayoutSeatSpace = findViewById(R.id.gameLayoutSeatSpace);

        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) seatView1.getLayoutParams();
        layoutParams.topToTop = gameLayoutSeatSpace.getId();
        // The old bottom-to-top link is cleared so seat 1 has a single bottom constraint, to the
        // parent, plus its new top anchor on gameLayoutSeatSpace.
        layoutParams.bottomToTop = LayoutParams.UNSET;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.topMargin = 0;
        layoutParams.setMarginStart(OtherUtils.dpToPx(9));
        seatView1.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) seatView4.getLayoutParams();
        // Seats 4 and 5 are constrained to each other and the old end-to-end link is cleared, so 5
        // sits right after 4 and aligns its top with the game seat space.
        layoutParams.endToStart = seatView5.getId();
        layoutParams.endToEnd = LayoutParams.UNSET;
        seatView4.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) seatView5.getLayoutParams();
        layoutParams.startToEnd = seatView4.getId();
        layoutParams.startToStart = LayoutParams.UNSET;
        layoutParams.topToTop = gameLayoutSeatSpace.getId();
        layoutParams.bottomMargin = OtherUtils.dpToPx(0);
        seatView5.setLayoutParams(layoutParams);

        layoutParams = (LayoutParams) seatView8.getLayoutParams();
        // Seats 1 and 8 get 9dp outer margins, so the seat row keeps the same inset on both sides.
        layoutParams.setMarginEnd(OtherUtils.dpToPx(9));
        seatView8.setLayoutParams(layoutParams);

        // Seats 1 through 8 are all shrunk for the game layout: mic ring and animation to 40dp,
        // background, avatar and voice motion to 30dp, and getSeatShouHu to 36dp.
        for (int i = 1; i <= 8; i++) {
            View seatMicLayout = getSeatView(i).getSeatMicLayout();
            ViewGroup.LayoutParams linearParams = seatMicLayout.getLayoutParams();
            linearParams.width = OtherUtils.dpToPx(40);
            linearParams.height = OtherUtils.dpToPx(40);
            seatMicLayout.setLayoutParams(linearParams);

            View seatStateAnimImg = getSeatView(i).getSeatStateAnimImg();
            linearParams = seatStateAnimImg.getLayoutParams();
            linearParams.width = OtherUtils.dpToPx(40);
            linearParams.height = OtherUtils.dpToPx(40);
            seatStateAnimImg.setLayoutParams(linearParams);
            seatStateAnimImg.setVisibility(View.INVISIBLE);
            // The seat animation is cancelled and detached, not only hidden, so it stops running
            // while invisible.
            if (seatStateAnimImg.getAnimation() != null) {
                seatStateAnimImg.getAnimation().cancel();
                seatStateAnimImg.setAnimation(null);
            }

            View defaultBackground = getSeatView(i).getDefaultBackground();
            linearParams = defaultBackground.getLayoutParams();
            linearParams.width = OtherUtils.dpToPx(30);
            linearParams.height = OtherUtils.dpToPx(30);
            defaultBackground.setLayoutParams(linearParams);

            View seatAvatar = getSeatView(i).getSeatAvatar();
            linearParams = seatAvatar.getLayoutParams();
            linearParams.width = OtherUtils.dpToPx(30);
            linearParams.height = OtherUtils.dpToPx(30);
            seatAvatar.setLayoutParams(linearParams);

            View seatShouHu = getSeatView(i).getSeatShouHu();
            linearParams = seatShouHu.getLayoutParams();
            linearParams.width = OtherUtils.dpToPx(36);
            linearParams.height = OtherUtils.dpToPx(36);
            seatShouHu.setLayoutParams(linearParams);

            View seatVoiceMotion = getSeatView(i).getSeatVoiceMotion();
            linearParams = seatVoiceMotion.getLayoutParams();
            linearParams.width = OtherUtils.dpToPx(30);
            linearParams.height = OtherUtils.dpToPx(30);
            seatVoiceMotion.setLayoutParams(linearParams);

            // INVISIBLE, not GONE, keeps the name and tip slots taking space, so seat positions
            // don't shift.
            getSeatView(i).getSeatNameText().setVisibility(INVISIBLE);
            getSeatView(i).getSeatTipText().setVisibility(INVISIBLE);
        }

        try {
            // A missing helper anywhere in this chain throws and skips the rest of this block.
            // Seat changes made above stay applied.
            VoiceWidgetsHelper widgetsHelper = RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper();

            View roomAwardLayout = widgetsHelper.getRoomAwardLayout();
            ConstraintLayout.LayoutParams recyclerParams = (LayoutParams) roomAwardLayout.getLayoutParams();
            recyclerParams.bottomMargin = OtherUtils.dpToPx(180);
            roomAwardLayout.setLayoutParams(recyclerParams);

            RoomMessageList roomMessageList = widgetsHelper.getRoomMessageList();
            ViewGroup.LayoutParams params = roomMessageList.getLayoutParams();
            // Message list height is the real screen height minus 100dp minus screenWidth *
            // 1.2533333. For example, 2340px high, 1080px wide at density 3 gives 2340 - 300 -
            // 1353 = 687px, or 607px when a notch takes an 80px status bar.
            int gameLayoutRoomMessageListHeight = OtherUtils.getRealHeight(getContext()) - OtherUtils.dpToPx(100) - (int) (OtherUtils.getScreenWidth(getContext()) * 1.2533333F);
            int statusBarHeight = OtherUtils.getStatusBarHeight(getContext());
            if (Build.VERSION.SDK_INT >= 21 && OtherUtils.hasNotchScreen(MyApplication.getInstance().getTopActivityStance())) {
                gameLayoutRoomMessageListHeight -= statusBarHeight;
            }

            // Resize and scroll to the bottom only when the height actually changes, so repeated
            // switches don't jump the list back to the newest message.
            if (params.height != gameLayoutRoomMessageListHeight) {
                params.height = gameLayoutRoomMessageListHeight;
                roomMessageList.setLayoutParams(params);
                ChatRoomMsgListPanel chatRoomMsgListPanel = roomMessageList.getChatRoomMsgListPanel();
                if (chatRoomMsgListPanel != null) {
                    chatRoomMsgListPanel.scrollToBottom();
                }
            }

            View msgSpace = widgetsHelper.getMsgSpace();
            ViewGroup.LayoutParams msgSpaceLp = msgSpace.getLayoutParams();
            // msgSpace is kept at the same height as the message list, so the two stay in step.
            if (msgSpaceLp.height != gameLayoutRoomMessageListHeight) {
                msgSpaceLp.height = gameLayoutRoomMessageListHeight;
                msgSpace.setLayoutParams(msgSpaceLp);
            }

            roomMessageList.setOnInterceptTouchListener((v, event) -> {
                // While folded in game mode, a touch more than 42dp above the list's bottom edge
                // unfolds the list and is consumed. Touches in the bottom 42dp pass through to the
                // list.
                if ((layoutMode == 2) && (isFoldRoomMessageList) && (v.getHeight() - event.getY() > OtherUtils.dpToPx(42))) {
                    unFoldRoomMessageList();
                    return true;
                } else {
                    return false;
                }
            });

            ImageView msgFoldImageView = widgetsHelper.getMsgFoldImageView();
            msgFoldImageView.setVisibility(INVISIBLE);
            msgFoldImageView.setOnClickListener(v -> {
                if (isFoldRoomMessageList) {
                    unFoldRoomMessageList();
                } else {
                    foldRoomMessageList();
                }
            });
            // Every entry into the game layout starts with the message list folded, whatever state
            // it was left in.
            isFoldRoomMessageList = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
