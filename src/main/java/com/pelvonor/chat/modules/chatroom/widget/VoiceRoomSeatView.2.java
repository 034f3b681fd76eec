package com.pelvonor.chat.modules.chatroom.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.NoDoubleClickListener;
import com.pelvonor.chat.model.RoomStateInfo;
import com.pelvonor.chat.model.TalkUserList;
import com.pelvonor.chat.modules.chatroom.fragment.VoiceRoomNoticeDialogFragment;
import com.pelvonor.chat.modules.chatroom.model.GiftModel;
import com.pelvonor.chat.modules.chatroom.model.RoomStateType;
import com.pelvonor.chat.modules.main.SignInDialog;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.activities.BaseRoomActivity;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.room.manager.RoomManager;
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest;
import com.pelvonor.chat.refactor.util.PermissionUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.TagUtils;

import java.util.ArrayList;
import java.util.Map;

public class VoiceRoomSeatView extends ConstraintLayout implements View.OnClickListener, View.OnLongClickListener {

    private Context context;

    private TextView tvJifenAudience;
    private RelativeLayout rl_voice_up_mic_queue;

    private long room_id;
    private SeatView seat1, seat2, seat3, seat4, seat5, seat6, seat7, seat8;
    private SimpleDraweeView civ_voice_host_avatar, user_sign_in;
    private TextView tv_voice_host_name;

    private long lastIntervalTime;
    private TextView mIdView;
    private TextView mOnlineCount;
    private TextView mOnlineCountTop;
    private TextView mViewCount;
    private TextView mRoomTitleView;
    private String currentOnlineCount;
    private ImageView mRoomTitleEditView;      //编辑房间标题按钮
    private ImageView mLockView;    //锁按钮
    private Typeface mTypeface;

    //房间话题、公告
    private View ivVoiceNotice;
    private View voice_classify_layout;
    private TextView tv_voice_notice;
    private TextView tv_voice_classify;
    private ImageView iv_voice_classify_arrow;

    private NoDoubleClickListener noDoubleClickListener;
    private Map<Integer, TalkUserList.SeatData> seat_map = getSeatMap();
    private boolean isShowFirstVideo = false;

    private void initNoDoubleClickListener() {
        // Clicks on any registered view less than 300 ms apart are handled once.
        noDoubleClickListener = new NoDoubleClickListener(300) {
            @Override
            public void onNoDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.civ_voice_host_avatar:
                        // room_id is set in init(); until then it is 0, so a tap on the avatar
                        // before init() takes the non-owner branch.
                        if (room_id == PreferenceManager.getInstance().getUserId()) {
                            hostOperateHost();
                        } else {
                            userOperateHost();
                        }
                        break;
                    case R.id.seat1:
                        // A null entry ignores the tap. A closed seat (close == 1) wins over
                        // occupancy, and uid 0 marks an empty seat.
                        if (seat_map.get(1) != null) {
                            if (seat_map.get(1).getClose() == 1) {
                                onCloseSeat(1);
                            } else {
                                if (seat_map.get(1).getUid() != 0) {
                                    onSeatClicked(1);
                                } else {
                                    onEmptySeatClicked(1);
                                }
                            }
                        }
                        break;
                    case R.id.seat2:
                        if (seat_map.get(2) != null) {
                            if (seat_map.get(2).getClose() == 1) {
                                onCloseSeat(2);
                            } else {
                                if (seat_map.get(2).getUid() != 0) {
                                    onSeatClicked(2);
                                } else {
                                    onEmptySeatClicked(2);
                                }
                            }
                        }
                        break;
                    case R.id.seat3:
                        if (seat_map.get(3) != null) {
                            if (seat_map.get(3).getClose() == 1) {
                                onCloseSeat(3);
                            } else {
                                if (seat_map.get(3).getUid() != 0) {
                                    onSeatClicked(3);
                                } else {
                                    onEmptySeatClicked(3);
                                }
                            }
                        }
                        break;
                    case R.id.seat4:
                        if (seat_map.get(4) != null) {
                            if (seat_map.get(4).getClose() == 1) {
                                onCloseSeat(4);
                            } else {
                                if (seat_map.get(4).getUid() != 0) {
                                    onSeatClicked(4);
                                } else {
                                    onEmptySeatClicked(4);
                                }
                            }
                        }
                        break;
                    case R.id.seat5:
                        if (seat_map.get(5) != null) {
                            if (seat_map.get(5).getClose() == 1) {
                                onCloseSeat(5);
                            } else {
                                if (seat_map.get(5).getUid() != 0) {
                                    onSeatClicked(5);
                                } else {
                                    onEmptySeatClicked(5);
                                }
                            }
                        }
                        break;
                    case R.id.seat6:
                        if (seat_map.get(6) != null) {
                            if (seat_map.get(6).getClose() == 1) {
                                onCloseSeat(6);
                            } else {
                                if (seat_map.get(6).getUid() != 0) {
                                    onSeatClicked(6);
                                } else {
                                    onEmptySeatClicked(6);
                                }
                            }
                        }
                        break;
                    case R.id.seat7:
                        if (seat_map.get(7) != null) {
                            if (seat_map.get(7).getClose() == 1) {
                                onCloseSeat(7);
                            } else {
                                if (seat_map.get(7).getUid() != 0) {
                                    onSeatClicked(7);
                                } else {
                                    onEmptySeatClicked(7);
                                }
                            }
                        }
                        break;
                    case R.id.seat8:
                        if (seat_map.get(8) != null) {
                            if (seat_map.get(8).getClose() == 1) {
                                onCloseSeat(8);
                            } else {
                                if (seat_map.get(8).getUid() != 0) {
                                    onSeatClicked(8);
                                } else {
                                    onEmptySeatClicked(8);
                                }
                            }
                        }
                        break;
                    case R.id.close:
                        if (getRoomStateInfo() != null) {
                            addMenu(getRoomStateInfo().getId(),
                                    (int) getRoomStateInfo().getId() == PreferenceManager.getInstance().getUserId());
                        }
                        break;
                    case R.id.voice_classify_layout:
                        if (room_id == PreferenceManager.getInstance().getUserId()) {
                            new RoomClassifyDialog(context, room_id , tv_voice_classify.getText().toString()).show();
                        }
                        break;
                    case R.id.ivVoiceNotice:    //房间公告
                    case R.id.tv_voice_notice:
                        BaseRoomHelper helper=RoomController.getInstance().getBaseRoomHelper();
                        if(helper!=null){
                            Activity activity=helper.getActivity();
                            if(activity!=null&&activity instanceof AppCompatActivity){
                                RoomManager roomManager=RoomController.getInstance().getRoomManager();
                                if(roomManager!=null){
                                    String roomId=roomManager.getRoomId();
                                    // Here ownership is read from RoomManager's room id as a
                                    // string, not from room_id, and the match ignores case.
                                    if(String.valueOf(PreferenceManager.getInstance().getUserId()).equalsIgnoreCase(roomId)){   //房主
                                        new VoiceRoomNoticeDialogFragment()
                                                .show(((AppCompatActivity)activity).getSupportFragmentManager(),
                                                        "VoiceRoomNoticeDialogFragment");
                                    }else{  //非房主
                                        VoiceRoomNoticeDialog dialog=new VoiceRoomNoticeDialog(activity);
                                        dialog.show();
                                    }
                                }
                            }
                        }
                        break;
                    case R.id.rl_voice_up_mic_queue:
                        // Anchors never join the mic queue from this button.
                        if (RoomController.getInstance().isAnchor()) {
                            return;
                        }
                        BaseRoomHelper baseRoomHelper=RoomController.getInstance().getBaseRoomHelper();
                        if (baseRoomHelper != null && baseRoomHelper.getActivity() != null) {
                            PermissionUtil.INSTANCE.requestPermissions(R.string.start_mic_permission_denied_hint,
                                    ActivityPermissionRequest.INSTANCE.getSEND_VOICE(),
                                    grantedAll -> {
                                        if (grantedAll) {
                                            // A mic request is sent only when the room is not
                                            // already in the ROOM_TALK state, so a granted
                                            // permission does not re-request a mic that is already
                                            // up.
                                            if (RoomController.getInstance().getRoomManager().getRoomStateType() != RoomStateType.ROOM_TALK) {
                                                baseRoomHelper.doRequestMic(room_id, PreferenceManager.getInstance().getUserId());
                                            }
                                        }
                                        // The callback type needs a return value; the result is
                                        // not used.
                                        return null;
                                    });
                        }
                        break;
                }
            }
        };
    }

    private void initSignIn() {
        // A null room state throws at getRoom_show_check_in() and is swallowed, so the sign-in
        // button simply stays in its current state.
        try {
            RoomStateInfo roomStateInfo = getRoomStateInfo();
            // Only "1" shows the button. Any other value leaves the visibility as it was and does
            // not hide it.
            if ("1".equals(roomStateInfo.getRoom_show_check_in())) {
                user_sign_in.setVisibility(View.VISIBLE);
                user_sign_in.setActualImageResource(R.drawable.zbj_qd);
                user_sign_in.setOnClickListener(new NoDoubleClickListener(500) {
                    @Override
                    public void onNoDoubleClick(View v) {
                        showSignInDialog();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSignInDialog() {
        Activity activity = RoomController.getInstance().getBaseRoomHelper().getActivity();
        if (activity instanceof BaseRoomActivity) {
            // After a successful sign-in, the state is set to "0" so a later initSignIn() won't
            // show the button again, and the button is hidden now.
            SignInDialog signInDialog = new SignInDialog("voice", getRoomId(), () -> {
                // hide sign in
                getRoomStateInfo().setRoom_show_check_in("0");
                if (user_sign_in != null) {
                    user_sign_in.setVisibility(GONE);
                }
                return null;
            });
            signInDialog.show(((BaseRoomActivity) activity).getSupportFragmentManager(), "SignInDialog");
        }
    }

    private void measureView() {
        // Measures both views at their natural size so their measured sizes can be read before a
        // layout pass.
        seat1.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        civ_voice_host_avatar.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }

    /**
     * Makes each seat's mic area a square of the given width for seats 1 to 8. getSeatView must
     * return a view for every one of them.
     */
    private void setIvMicLayout(int width) {
        for (int i = 1; i <= 8; i++) {
            SeatView view = getSeatView(i);
            View ivMic = view.getSeatMicLayout();
            ViewGroup.LayoutParams layoutParams = ivMic.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            ivMic.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing without a room state. room_id must be assigned before the owner checks below
     * and before setRoomTag(), which compare against it.
     */
    public void init(boolean isShowFirstVideo) {
        final RoomStateInfo roomStateInfo = getRoomStateInfo();
        if (roomStateInfo == null) {
            return;
        }
        setTitle();                     //房间标题
        room_id = roomStateInfo.getId();
        if (room_id == PreferenceManager.getInstance().getUserId()) {    //当前房间是自己的
            mRoomTitleEditView.setOnClickListener(this);            // 点击房间标题编辑按钮的响应事件
            mLockView.setOnClickListener(this);
            getRoomPassword();                                      //获取房间密码
        } else {
            mRoomTitleEditView.setVisibility(GONE);
            roomLockOrOpen();
        }
        {
            GiftModel giftModel = new GiftModel();
            giftModel.setRoom_rank(roomStateInfo.getRoom_rank());
            giftModel.setRoom_exp_text(roomStateInfo.getRoom_exp_text());
            updateRankAndIntegral(giftModel);
        }
        if (roomStateInfo.getQueue() == 1) {
            openQueue();
        } else {
            closeQueue();
        }
        mIdView.setText("ID:" + room_id);
        setViewCount(roomStateInfo.getView_count());
        civ_voice_host_avatar.setImageURI(OtherUtils.getFileUrl(roomStateInfo.getAvatar()));
        tv_voice_host_name.setText(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_room_host)  + roomStateInfo.getNickname());
        setRoomTag();        //设置房间标签
        setNotice();
        refreshOnlineCount(String.valueOf(room_id));      //在线人数
        // Old seats are cleared before the new mic list is requested, so seats from a previous
        // room don't linger.
        clearSeatMap();
        getMicList(roomStateInfo.getId());

        initSignIn();
        showVoiceRoomBG();
        switchLayout(0);
        this.isShowFirstVideo = isShowFirstVideo;
    }

    public void setRoomTag(){
        RoomStateInfo roomStateInfo = getRoomStateInfo();
        if (roomStateInfo == null) {
            return;
        }
        // Only the first tag is shown. Non-owners get no edit arrow.
        if(roomStateInfo.getTag()!= null && roomStateInfo.getTag().size() != 0){
            voice_classify_layout.setVisibility(VISIBLE);
            String voiceClassify = roomStateInfo.getTag().get(0);
            tv_voice_classify.setText(voiceClassify);
            TagUtils.getTagColors(voiceClassify);
            if (room_id != PreferenceManager.getInstance().getUserId()) {
                iv_voice_classify_arrow.setVisibility(GONE);
            }
        } else {
            // With no tag, owners still see the layout so they can pick one.
            if (room_id == PreferenceManager.getInstance().getUserId()) {
                voice_classify_layout.setVisibility(VISIBLE);
            } else {
                voice_classify_layout.setVisibility(GONE);
            }
        }

        // A show_tag of "0" overrides every visibility chosen above.
        if ("0".equals(roomStateInfo.getShow_tag())) {
            voice_classify_layout.setVisibility(GONE);
        }
    }

    public void setTitle() {
        if (mRoomTitleView != null) {
            // The title is trimmed here, so a null title would throw.
            mRoomTitleView.setText(getRoomStateInfo().getRoom_title().trim());
        }
    }

    public void updateLockState() {
        if (mLockView != null) {
            // A null value leaves the icon unchanged. "0" means open, and any other value means
            // locked.
            String room_lock = getRoomStateInfo().getRoom_lock();
            if (room_lock != null) {
                if ("0".equals(room_lock)) {
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_open);
                } else {
                    mLockView.setImageResource(R.drawable.icon_yyl_suo_close);
                }
            }
        }
    }

    public void closeRoomVoiceOnlineDialog() {
        VoiceRoomOnlineDialog.getInstance().closeDialog();
    }

    /**
     * Styles only the range [num, length), so the title keeps the view's own style. For example, a
     * 2-character title with online count "35" gives "xx: 35" (length 6), and characters 2 to 6,
     * ": 35", get mTypeface at 12sp.
     */
    private CharSequence getCharSequence(CharSequence charSequence, int num, int length) {
        SpannableString styledText = new SpannableString(charSequence);
        styledText.setSpan(new CharacterStyle() {
            @Override
            public void updateDrawState(TextPaint tp) {
                tp.setTypeface(mTypeface);
                tp.setTextSize(OtherUtils.sp2px(12));
            }
        }, num, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    public void setOnlineCount(String online) {
        // The same count is skipped so repeated pushes don't rebuild the spans. The value is
        // stored even when it is empty or the views are null, so a later identical value is still
        // skipped.
        if (currentOnlineCount != null && currentOnlineCount.equals(online)) {
            return;
        }
        currentOnlineCount = online;
        if (mOnlineCount != null && !TextUtils.isEmpty(online)) {
            String title = TranslateResource.INSTANCE.getStringResources(R.string.online);
            String onLineMsg = title + ": " + online;
            // The span starts right after the title, so the ": " separator and the number share
            // the styled look.
            int num = title.length();
            int length = onLineMsg.length();
            mOnlineCount.setText(getCharSequence(onLineMsg, num, length));
        }
        if (mOnlineCountTop != null && !TextUtils.isEmpty(online)) {
            String title = TranslateResource.INSTANCE.getStringResources(R.string.online);
            String onLineMsg = title + ": " + online;
            int num = title.length();
            int length = onLineMsg.length();
            mOnlineCountTop.setText(getCharSequence(onLineMsg, num, length));
        }
    }

    public void setViewCount(String views) {
        if (mViewCount != null && !TextUtils.isEmpty(views)) {
            String title = TranslateResource.INSTANCE.getStringResources(R.string.voice_room_cumulative);
            String viewStatements = title + views;
            // There is no separator here, so the span covers exactly the appended count.
            int num = title.length();
            int length = viewStatements.length();
            mViewCount.setText(getCharSequence(viewStatements, num, length));
        }
    }

    public void clearSeatMap() {
        if (seat_map == null) {
            return;
        }

        // The loop bound is re-read on every pass, so clear() must come after it; clearing first
        // would leave size() at 0 and skip every removeSeat call.
        for (int index = 0; index < seat_map.size(); index++) {
            removeSeat(index);
        }
        seat_map.clear();
        // Reset together with the map so the next mic list starts from a zero interval time.
        lastIntervalTime = 0;
    }

    public void setNotice() {
        if (tv_voice_notice == null) {
            return;
        }
        String notice = getRoomStateInfo().getRoom_notice();
        // A null notice would throw here.
        notice = notice.trim();
        // The view tag holds an Integer resource id for the placeholder and the notice String
        // otherwise, so readers can tell the two apart by type. Non-owners get a null tag when the
        // notice is empty.
        if (String.valueOf(PreferenceManager.getInstance().getUserId()).equals(getRoomId())) {
            tv_voice_notice.setVisibility(VISIBLE);
            if (notice.isEmpty()) {
                tv_voice_notice.setText(R.string.pls_set_room_topic);
                tv_voice_notice.setTag(R.string.pls_set_room_topic);
            } else {
                tv_voice_notice.setText(notice);
                tv_voice_notice.setTag(notice);
            }
        } else {
            if (notice.isEmpty()) {
                tv_voice_notice.setVisibility(GONE);
                tv_voice_notice.setTag(null);
            } else {
                tv_voice_notice.setVisibility(VISIBLE);
                tv_voice_notice.setText(notice);
                tv_voice_notice.setTag(notice);
            }
        }
    }

    /**
     * Keeps the room state's tag list in step with the label. The list is created if missing and
     * only element 0 is replaced. The layout is shown here without checking show_tag.
     */
    public void setRoomTag(String tag) {
        if (tag == null) {
            return;
        }
        tv_voice_classify.setText(tag);
        TagUtils.getTagColors(tag);
        if (room_id != PreferenceManager.getInstance().getUserId()) {
            iv_voice_classify_arrow.setVisibility(GONE);
        }
        if (getRoomStateInfo().getTag() == null) {
            getRoomStateInfo().setTag(new ArrayList<String>());
        }

        if (getRoomStateInfo().getTag().size() == 0) {
            getRoomStateInfo().getTag().add(tag);
        } else {
            getRoomStateInfo().getTag().set(0, tag);
        }
        voice_classify_layout.setVisibility(VISIBLE);
    }

    public void updateRankAndIntegral(GiftModel giftModel) {
        // An empty rank or "0" leaves the stored rank untouched.
        if (giftModel.getRoom_rank() != null && !giftModel.getRoom_rank().isEmpty() && !"0".equals(giftModel.getRoom_rank())) {
            final String room_rank = giftModel.getRoom_rank();
            final RoomStateInfo roomStateInfo = getRoomStateInfo();
            if (roomStateInfo != null) {
                roomStateInfo.setRoom_rank(room_rank);
            }
        }

        // An empty or null exp text hides the whole integral row.
        if (giftModel.getRoom_exp_text() != null && !giftModel.getRoom_exp_text().isEmpty()) {
            final String room_exp_text = giftModel.getRoom_exp_text();
            findViewById(R.id.linearLayout_jifen_audience).setVisibility(View.VISIBLE);
            tvJifenAudience.setText(room_exp_text);
            final RoomStateInfo roomStateInfo = getRoomStateInfo();
            if (roomStateInfo != null) {
                roomStateInfo.setRoom_rank(room_exp_text);
            }
        } else {
            findViewById(R.id.linearLayout_jifen_audience).setVisibility(View.GONE);
        }

    }
}
