package com.pelvonor.chat.modules.chatroom.widget;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.R;
import com.pelvonor.chat.model.TalkUserList;
import com.pelvonor.chat.modules.chatroom.model.GiftModel;
import com.pelvonor.chat.modules.chatroom.model.RoomGameData;
import com.pelvonor.chat.modules.chatroom.module.ChatRoomMsgListPanel;
import com.pelvonor.chat.modules.room.Helper.VoiceWidgetsHelper;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.widgets.AlertDialog;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;

public class VoiceRoomSeatView extends ConstraintLayout implements View.OnClickListener, View.OnLongClickListener {

    private TextView tv_voice_host_name;
    private ImageView iv_voice_host_anim;

    private View ivVoiceNotice;

    private TextView mOnlineCount;
    private TextView mViewCount;
    private TextView mOnlineCountTop;
    private TextView mGameNameView;

    private RoomGamePopupWindow mPopupWindow;

    //控制布局转录窗口显示
    public int layoutMode = -1;

    /**
     * 用于游戏
     */
    private FrameLayout roomGameWebViewLayout;
    private RoomGameWebView roomGameWebView;
    private String myUserGameState;
    private String hostUserGameState;
    /**
     * True while the message list is at its folded or default height. unFoldRoomMessageList sets
     * it to false.
     */
    boolean isFoldRoomMessageList = true;

    private void switchDefaultLayout() {
        ivVoiceNotice.setVisibility(GONE);
        tv_voice_host_name.setVisibility(VISIBLE);
        mGameNameView.setVisibility(GONE);
        mOnlineCountTop.setVisibility(GONE);
        setRoomTag();
        setNotice();
        mViewCount.setVisibility(VISIBLE);
        mOnlineCount.setVisibility(VISIBLE);
        GiftModel giftModel = new GiftModel();
        giftModel.setRoom_exp_text(getRoomStateInfo().getRoom_exp_text());
        updateRankAndIntegral(giftModel);
        initSignIn();

        iv_voice_host_anim.setVisibility(GONE);
        // The running animation is cancelled and detached. Otherwise it would keep playing on the
        // hidden host view.
        if (iv_voice_host_anim.getAnimation() != null) {
            iv_voice_host_anim.getAnimation().cancel();
            iv_voice_host_anim.setAnimation(null);
        }

        if (roomGameWebViewLayout != null) {
            roomGameWebViewLayout.setVisibility(GONE);
            // The listener is detached before clearing, so the game page can no longer call back
            // into this view while the default layout is shown.
            if (roomGameWebView != null) {
                roomGameWebView.setOnOperateListener(null);
                roomGameWebView.clear();
            }
        }

        View seat1 = getSeatView(1);
        View seat4 = getSeatView(4);
        View seat5 = getSeatView(5);
        View seat8 = getSeatView(8);

        // Seat 1 is re-anchored above seat 5 instead of to the top or bottom. Seats 4 and 5 are
        // pinned to the parent's end and start edges, so the two rows of four line up.
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) seat1.getLayoutParams();
        layoutParams1.topToTop = ConstraintLayout.LayoutParams.UNSET;
        layoutParams1.bottomToTop = seat5.getId();
        layoutParams1.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        layoutParams1.topMargin = OtherUtils.dpToPx(12);
        layoutParams1.setMarginStart(0);
        seat1.setLayoutParams(layoutParams1);

        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) seat4.getLayoutParams();
        layoutParams4.endToStart = ConstraintLayout.LayoutParams.UNSET;
        layoutParams4.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        seat4.setLayoutParams(layoutParams4);

        ConstraintLayout.LayoutParams layoutParams5 = (ConstraintLayout.LayoutParams) seat5.getLayoutParams();
        layoutParams5.startToEnd = ConstraintLayout.LayoutParams.UNSET;
        layoutParams5.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams5.topToTop = ConstraintLayout.LayoutParams.UNSET;
        layoutParams5.bottomMargin = OtherUtils.dpToPx(24);
        seat5.setLayoutParams(layoutParams5);

        ConstraintLayout.LayoutParams layoutParams8 = (ConstraintLayout.LayoutParams) seat8.getLayoutParams();
        layoutParams8.setMarginEnd(OtherUtils.dpToPx(0));
        seat8.setLayoutParams(layoutParams8);


        for (int i = 1; i <= 8; i++) {
            View mic_layout = getSeatView(i).getSeatMicLayout();
            ViewGroup.LayoutParams layoutParams = mic_layout.getLayoutParams();
            // A 0×0 mic layout collapses the mic area of every seat in this layout.
            layoutParams.width = 0;
            layoutParams.height = 0;
            mic_layout.setLayoutParams(layoutParams);

            View seatStateAnimImg = getSeatView(i).getSeatStateAnimImg();
            ViewGroup.LayoutParams layoutParams2 = seatStateAnimImg.getLayoutParams();
            layoutParams2.width = OtherUtils.dpToPx(70);
            layoutParams2.height = OtherUtils.dpToPx(70);
            seatStateAnimImg.setLayoutParams(layoutParams2);
            seatStateAnimImg.setVisibility(INVISIBLE);

            if (seatStateAnimImg.getAnimation() != null) {
                seatStateAnimImg.getAnimation().cancel();
                seatStateAnimImg.setAnimation(null);
            }

            View defaultBg = getSeatView(i).getDefaultBackground();
            ViewGroup.LayoutParams layoutParams3 = defaultBg.getLayoutParams();
            layoutParams3.width = OtherUtils.dpToPx(50);
            layoutParams3.height = OtherUtils.dpToPx(50);
            defaultBg.setLayoutParams(layoutParams3);

            View seatImg = getSeatView(i).getSeatAvatar();
            ViewGroup.LayoutParams avatarParams = seatImg.getLayoutParams();
            avatarParams.width = OtherUtils.dpToPx(50);
            avatarParams.height = OtherUtils.dpToPx(50);
            seatImg.setLayoutParams(avatarParams);

            View shouhuImg = getSeatView(i).getSeatShouHu();
            ViewGroup.LayoutParams shouhuParams = shouhuImg.getLayoutParams();
            shouhuParams.width = OtherUtils.dpToPx(60);
            shouhuParams.height = OtherUtils.dpToPx(60);
            shouhuImg.setLayoutParams(shouhuParams);

            View votgImg = getSeatView(i).getSeatVoiceMotion();
            ViewGroup.LayoutParams layoutParams6 = votgImg.getLayoutParams();
            layoutParams6.width = OtherUtils.dpToPx(50);
            layoutParams6.height = OtherUtils.dpToPx(50);
            votgImg.setLayoutParams(layoutParams6);

            TextView nameText = getSeatView(i).getSeatNameText();
            nameText.setVisibility(VISIBLE);
            // The tip text is shown only for seats with no name, which are treated as empty seats.
            if (TextUtils.isEmpty(nameText.getText())) {
                getSeatView(i).getSeatTipText().setVisibility(VISIBLE);
            }
        }

        // Any null along the RoomController chain throws, and the error is only printed. All later
        // steps of the block are then skipped, so the list height and fold state may stay as they
        // were.
        try {
            VoiceWidgetsHelper widgetsHelper = RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper();
            View roomAwardLayout = widgetsHelper.getRoomAwardLayout();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) roomAwardLayout.getLayoutParams();
            layoutParams.bottomMargin = OtherUtils.dpToPx(10);
            roomAwardLayout.setLayoutParams(layoutParams);

            RoomMessageList roomMessageList = widgetsHelper.getRoomMessageList();
            ViewGroup.LayoutParams layoutParams2 = roomMessageList.getLayoutParams();
            // The default message list takes one third of the screen height, for example 780 px on
            // a 2340 px screen. The spacer below is kept at the same height.
            int defaultHeight = OtherUtils.getScreenHeight(MyApplication.applicationContext) / 3;
            if (layoutParams2.height != defaultHeight) {
                layoutParams2.height = defaultHeight;
                roomMessageList.setLayoutParams(layoutParams2);
                ChatRoomMsgListPanel listPanel = roomMessageList.getChatRoomMsgListPanel();
                if (listPanel != null) {
                    listPanel.scrollToBottom();
                }
            }
            roomMessageList.setOnInterceptTouchListener(null);

            View msgSpace = widgetsHelper.getMsgSpace();
            ViewGroup.LayoutParams layoutParams3 = msgSpace.getLayoutParams();
            if (layoutParams3.height != defaultHeight) {
                layoutParams3.height = defaultHeight;
                msgSpace.setLayoutParams(layoutParams3);
            }

            widgetsHelper.getMsgFoldImageView().setVisibility(INVISIBLE);
            isFoldRoomMessageList = true;
            widgetsHelper.getMsgView().setBackground(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void foldRoomMessageList() {
        try {
            isFoldRoomMessageList = true;
            VoiceWidgetsHelper widgetsHelper = RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper();
            widgetsHelper.getMsgFoldImageView().setVisibility(INVISIBLE);
            widgetsHelper.getMsgView().setBackground(null);

            RoomMessageList roomMessageList = widgetsHelper.getRoomMessageList();
            ViewGroup.LayoutParams layoutParams = roomMessageList.getLayoutParams();
            // Folded height is the real screen height minus 100dp minus the seat area (screen
            // width × 1.88 / 1.5). For example, a 1080×2340 px screen at density 3 gives 2340 −
            // 300 − 1353 = 687 px.
            int commonHeight = OtherUtils.getRealHeight(getContext()) - OtherUtils.dpToPx(100) - (int) (OtherUtils.getScreenWidth(getContext()) * (1.88f / 1.5f));
            int statusBarHeight = OtherUtils.getStatusBarHeight(getContext());
            // On notched screens the status bar height is also subtracted, so the list does not
            // reach under the cutout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && OtherUtils.hasNotchScreen(MyApplication.getInstance().getTopActivityStance())) {
                commonHeight = commonHeight - statusBarHeight;
            }
            // The list is resized and scrolled only when the height actually changes. Scrolling to
            // the bottom keeps the newest message in view after the resize.
            if (layoutParams.height != commonHeight) {
                layoutParams.height = commonHeight;
                roomMessageList.setLayoutParams(layoutParams);
                ChatRoomMsgListPanel listPanel = roomMessageList.getChatRoomMsgListPanel();
                if (listPanel != null) {
                    listPanel.scrollToBottom();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unFoldRoomMessageList() {
        try {
            isFoldRoomMessageList = false;
            VoiceWidgetsHelper widgetsHelper = RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper();
            widgetsHelper.getMsgFoldImageView().setVisibility(VISIBLE);
            widgetsHelper.getMsgView().setBackgroundResource(R.drawable.room_game_msg_bg);

            RoomMessageList roomMessageList = widgetsHelper.getRoomMessageList();
            ViewGroup.LayoutParams layoutParams = roomMessageList.getLayoutParams();
            // Unfolded, the list has a fixed 214dp height and a background, and the fold icon is
            // visible.
            int commonHeight = OtherUtils.dpToPx(214);
            if (layoutParams.height != commonHeight) {
                layoutParams.height = commonHeight;
                roomMessageList.setLayoutParams(layoutParams);
                ChatRoomMsgListPanel listPanel = roomMessageList.getChatRoomMsgListPanel();
                if (listPanel != null) {
                    listPanel.scrollToBottom();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickRoomGame(RoomGameData data) {
        // This acts as a toggle. A hidden game layout starts the game. A visible one, or a null
        // layout, ends it.
        if (roomGameWebViewLayout != null && roomGameWebViewLayout.getVisibility() == GONE) {
            startRoomGame(data);
        } else {
            overRoomGame();
        }
    }

    public void hideRoomGamePop() {
        mPopupWindow.dismiss();
    }

    public boolean onBackPressed() {
        return minimize();
    }

    /**
     * This always returns true, so a back press is consumed here and never passed on. The room
     * activity finishes unless a game in state "3" is blocking it.
     */
    public boolean minimize() {
        // 游戏进行中（状态 "3"）不允许最小化
        if (layoutMode == 2) {
            if (RoomController.getInstance().isAnchor()) {
                if (TextUtils.equals("3", hostUserGameState)) {
                    AlertDialog.Builder(getContext())
                            .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint, new Object[0]))
                            .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game_not_small, new Object[0]))
                            .build().show();
                    return true;
                }
            } else if (TextUtils.equals("3", myUserGameState)) {
                AlertDialog.Builder(getContext())
                        .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint, new Object[0]))
                        .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game_not_small, new Object[0]))
                        .build().show();
                return true;
            }
        }
        RoomController.getInstance().getBaseRoomHelper().finishActivity();
        return true;
    }

    public void onClose() {
        try {
            // The game container is emptied before the WebView is stopped and destroyed, so the
            // WebView is no longer attached when destroy runs.
            if (roomGameWebViewLayout != null) {
                roomGameWebViewLayout.removeAllViews();
            }
            if (roomGameWebView != null) {
                roomGameWebView.stopLoading();
                roomGameWebView.removeAllViews();
                roomGameWebView.destroy();
                // Clearing the field keeps later calls in this class, such as switchDefaultLayout,
                // from touching a destroyed WebView.
                roomGameWebView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void switchVideoLayout() {
    }

    public void updateRoomMoney(long money) {
    }

    /**
     * Handler for the room's 1-second refresh loops. Codes 100, 101..108, 110 and 111 post
     * themselves again, so each loop runs until its pending messages are removed or a guard below
     * clears the queue.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each guard clears every pending message, not just this one. Leaving a voice room,
            // switching to another room type or finishing the activity therefore stops all loops
            // at once.
            if (RoomController.getInstance().getBaseRoomHelper() == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (RoomController.getInstance().getBaseRoomHelper().getActivity() == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (RoomController.getInstance().getRoomManager() == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (!"voice".equals(RoomController.getInstance().getRoomManager().getRoomType())) {
                removeCallbacksAndMessages(null);
                return;
            }
            if (RoomController.getInstance().getBaseRoomHelper().getActivity().isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case 110:
                    publishQualityUpdateAnimForHost();
                    sendEmptyMessageDelayed(110, 1000);
                    break;
                case 100:
                    Bundle bundle1 = (Bundle) msg.obj;
                    int seat1 = bundle1.getInt("seat");
                    TalkUserList.SeatData seatData1 = (TalkUserList.SeatData) bundle1.getSerializable("seatData");
                    publishQualityUpdateAnim(seat1, seatData1);
                    // A new Message is needed because the one being handled is recycled after
                    // dispatch. The same Bundle is carried over, so the seat and seat data stay
                    // fixed for the whole loop.
                    Message msg1 = Message.obtain();
                    msg1.what = 100;
                    msg1.obj = bundle1;
                    sendMessageDelayed(msg1, 1000);
                    break;
                // 211 and 201..208 run once and are not re-posted. They reset the host or a seat
                // mic status to false.
                case 211:
                    updateHostMicStatus(false);
                    break;
                case 201:
                case 202:
                case 203:
                case 204:
                case 205:
                case 206:
                case 207:
                case 208:
                    // 201..208 对应麦位 1..8
                    int seat = msg.what - 200;
                    updateSeatMicStatus(seat, false);
                    break;
                case 111:
                    playQualityUpdateAnimForHost();
                    sendEmptyMessageDelayed(111, 1000);
                    break;
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                    Bundle bundle2 = (Bundle) msg.obj;
                    String streamID = bundle2.getString("streamID");
                    int seat2 = bundle2.getInt("seat");
                    TalkUserList.SeatData seatData2 = (TalkUserList.SeatData) bundle2.getSerializable("seatData");
                    playQualityUpdateAnim(streamID, seat2, seatData2);
                    Message msg2 = Message.obtain();
                    // Keeping the incoming code means each of seats 101..108 runs its own loop.
                    // For example, 103 keeps re-posting 103 with its own stream ID and seat data.
                    msg2.what = msg.what;
                    msg2.obj = bundle2;
                    sendMessageDelayed(msg2, 1000);
                    break;
            }
        }
    }

}
