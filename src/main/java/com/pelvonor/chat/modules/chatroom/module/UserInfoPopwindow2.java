/*
 * Shows a bottom popup with one room user's profile and the actions the viewer may take on that
 * user, from @, gifts and private chat to moderation. show() stores the target, seat and listener,
 * inflates and wires the views on the first call only, hides every action button, shows the
 * window, and calls initData() to start a spinner and fetch the profile. setData() fills the views
 * and decides each button's visibility and enabled state from the returned permission flags, the
 * PK host id and the seat data. One shared click listener sends each tap either to the host
 * through the two listener interfaces, to room state in RoomController, or to a Volley request
 * whose reply shows a toast and updates user_info. The per-target fields persist between calls, so
 * each show() overwrites them and clears user_info until the new reply arrives.
 */
package com.pelvonor.chat.modules.chatroom.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.common.H5;
import com.pelvonor.chat.config.preference.ImageRes;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.customview.NoDoubleClickListener;
import com.pelvonor.chat.customview.PopConfirmView;
import com.pelvonor.chat.customview.PopLockAccountView;
import com.pelvonor.chat.customview.PopStopLiveView;
import com.pelvonor.chat.http.FastJsonRequest;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.model.FansClubPick;
import com.pelvonor.chat.model.RoomStateInfo;
import com.pelvonor.chat.model.Room_User_Info;
import com.pelvonor.chat.model.TalkUserList;
import com.pelvonor.chat.modules.chatroom.fragment.PKRoomFragment;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.homepage.widget.SetRemarksDialog;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.room.manager.RoomManager;
import com.pelvonor.chat.modules.room.widgets.FansGroupDialog;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.util.ScreenUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.FontsUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.ToastUtils;

import java.util.List;

/**
 * One instance is meant to be reused: the PopupWindow and every view reference are created on the
 * first show() and kept for later targets, so each later show() must reset the state the previous
 * target left behind.
 */
public class UserInfoPopwindow2 {

    /**
     * Host callbacks for the gift and @ actions; showGiftView() and showInputWindow() skip the
     * call when no listener has been set.
     */
    public interface OnMenuClickListener {

        // 打开礼物窗口
        void showGiftView(String userId, String nickname, String avatar);

        // 显示@输入框
        void onShowInputWindow(String userId, String nickname, String avatar);
    }

    /**
     * Supplied per show() call and may be null; when present, the kick confirmation goes to
     * onDoRequestKickOutByList instead of doKickOut(), and the video button reports its seat here.
     */
    public interface OnOperateListener {

        // touid 确认踢出 去请求 onDoRequestKickOutByList
        void onDoRequestKickOutByList(long touid);

        /**
         * Receives seatData.getSeat(); clickMuteVideo() calls it only when a seat is known and
         * that seat's video flag is 1.
         */
        void onClickVideoIcon(int seatPosition);
    }

    /**
     * The activity is used for inflation, resources, toasts and dialogs, and for the isFinishing()
     * guards before the window is shown or dismissed.
     */
    private final Activity activity;
    /**
     * Fallback anchor for showAtLocation when show() is given a null showView.
     */
    private final View view;

    /**
     * Target id as a string. It is compared with the viewer's own id (String.valueOf of
     * PreferenceManager's user id), with room_id to detect the room owner, and with the PK host
     * uid. It is parsed with Long.parseLong for mic, kick and lock actions and with
     * Integer.parseInt for the stop-live view, so those calls throw NumberFormatException on a
     * non-numeric id.
     */
    private String user_id;
    /**
     * Starts as the caller's nickname; setData() replaces it with the server nickname when that is
     * non-null. It is passed on to the gift view and to private chat.
     */
    private String user_nickname;
    /**
     * Null when the popup is opened through the five-argument show(). It then leaves the mic-ban
     * label on its ban text, disables mute-video, and turns the seat actions into no-ops.
     */
    private TalkUserList.SeatData seatData;
    private OnOperateListener onOperateListener;
    private OnMenuClickListener onMenuClickListener;

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
    }

    /**
     * Null until the first show(). Its non-null state is what tells show() that the views below
     * have already been looked up and wired.
     */
    private PopupWindow popupWindow;
    private SimpleDraweeView civ_avatar;
    private ImageView iv_wealth_level;
    private ImageView fans_club_level;
    private TextView fans_club_name;
    private TextView tv_nickname;
    private TextView tv_nickname2;
    private ImageView iv_vip_level;
    private ImageView iv_level;
    private GenderAgeView genderAgeView;
    private TextView tv_location;
    private TextView tv_sign;
    private TextView tv_uid;
    private TextView tv_remarks;
    private View btn_report;
    private View btn_ward;
    private View btn_fans;
    private TextView tv_fans_name;
    private TextView tv_fans;
    private View btn_jinmai;
    private View btn_fengmai;
    private View btn_xiamai;
    private View btn_mute_video;
    private View btn_mute_audio;
    private View btn_shield_video;
    private View btn_shield_audio;
    private View btn_shield_video_and_audio;
    private View btn_admin;
    private View btn_kick;
    private View btn_gag;
    private View btn_fenghao;
    private View btn_tingbo;
    private View btn_fav;
    private View btn_at;
    private View btn_private_chat;
    private View btn_gifts;

    private TextView tv_jinmai;
    private TextView tv_fengmai;
    private TextView tv_xiamai;
    private TextView tv_mute_video;
    private TextView tv_mute_audio;
    private TextView tv_shield_video;
    private TextView tv_shield_audio;
    private TextView tv_shield_video_and_audio;
    private TextView tv_gag;
    private TextView tv_admin;

    /**
     * The room id passed in by the caller, used in the admin, kick, mute, favourite and report
     * requests; the profile fetch, the mic and seat requests and stop-voice use getRoomId() from
     * RoomManager instead.
     */
    private String room_id;

    private View loading_layout;
    private ImageView loading_img;

    /**
     * Null from each show() until setData() stores the reply; setMuted() and doSetAdmin() then
     * edit it locally so that later labels and confirmations read the new state without a refetch.
     */
    private Room_User_Info user_info;

    /**
     * Built once by initListener() in the constructor and shared by every clickable view; it
     * dispatches on the view id.
     */
    private NoDoubleClickListener noDoubleClickListener;
    /**
     * Caller's avatar path, replaced by the server avatar in setData() and passed to gifts and
     * private chat.
     */
    private String avatar;
    private TextView goToRoom;
    private View locationLine;

    /**
     * initListener() has to run here, before any show(), because show() attaches
     * noDoubleClickListener to the views; if it ran later, the views would be given a null
     * listener.
     */
    public UserInfoPopwindow2(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        initListener();
    }

    public void show(String user_id, String nickname, String avatar, String room_id, View showView) {
        show(user_id, nickname, avatar, room_id, showView,null,null);
    }

    /**
     * Call order: store the target, build the window once, reset the buttons, show the window,
     * then start the fetch. The asynchronous reply later reveals the buttons that apply.
     */
    public void show(String user_id, String nickname, String avatar, String room_id, View showView,
                     TalkUserList.SeatData seatData, OnOperateListener onOperateListener) {
        this.user_id = user_id;
        this.user_nickname = nickname;
        this.avatar = avatar;
        this.room_id = room_id;
        this.seatData = seatData;
        this.onOperateListener = onOperateListener;
        // Cleared so that permissions and states from the previous target are not used while the
        // new profile loads.
        this.user_info = null;

        // Inflation and view lookups happen only on the first call; later calls reuse the same
        // views and only change their visibility and text.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.room_user_info_popwindow_layout, null);

            // Tapping the root layout dismisses the popup through the R.id.root case in the
            // listener.
            contentView.findViewById(R.id.root).setOnClickListener(noDoubleClickListener);

            loading_layout = contentView.findViewById(R.id.room_user_loading_layout);
            loading_img = contentView.findViewById(R.id.room_user_loading_img);

            civ_avatar = contentView.findViewById(R.id.civ_avatar);

            iv_level = contentView.findViewById(R.id.iv_level);
            iv_wealth_level = contentView.findViewById(R.id.iv_wealth_level);
            fans_club_level = contentView.findViewById(R.id.fans_club_level);
            fans_club_name = contentView.findViewById(R.id.fans_club_name);

            tv_nickname = contentView.findViewById(R.id.tv_nickname);
            tv_nickname2 = contentView.findViewById(R.id.tv_nickname2);
            goToRoom = contentView.findViewById(R.id.goToRoom);
            iv_vip_level = contentView.findViewById(R.id.iv_vip_level);
            genderAgeView = contentView.findViewById(R.id.genderAgeView);
            tv_location = contentView.findViewById(R.id.tv_location);
            locationLine= contentView.findViewById(R.id.locationLine);

            tv_sign = contentView.findViewById(R.id.tv_sign);
            // Makes a long signature scroll inside its TextView instead of being cut off.
            tv_sign.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv_uid = contentView.findViewById(R.id.tv_uid);
            tv_uid.setTypeface(FontsUtil.INSTANCE.getCenturyGothicRegular());
            // The id text and the copy icon share one case in the listener; both copy user_id to
            // the clipboard.
            tv_uid.setOnClickListener(noDoubleClickListener);
            btn_report = contentView.findViewById(R.id.btn_report);
            tv_remarks=contentView.findViewById(R.id.tv_remarks);


            btn_ward = contentView.findViewById(R.id.btn_ward);
            btn_fans = contentView.findViewById(R.id.btn_fans);
            tv_fans_name = contentView.findViewById(R.id.tv_fans_name);
            tv_fans = contentView.findViewById(R.id.tv_fans);

            btn_jinmai = contentView.findViewById(R.id.btn_jinmai);
            btn_fengmai = contentView.findViewById(R.id.btn_fengmai);
            tv_fengmai = contentView.findViewById(R.id.tv_fengmai);
            btn_xiamai = contentView.findViewById(R.id.btn_xiamai);
            tv_xiamai = contentView.findViewById(R.id.tv_xiamai);

            btn_mute_video = contentView.findViewById(R.id.btn_mute_video);
            btn_mute_audio = contentView.findViewById(R.id.btn_mute_audio);
            btn_shield_video = contentView.findViewById(R.id.btn_shield_video);
            btn_shield_audio = contentView.findViewById(R.id.btn_shield_audio);
            btn_shield_video_and_audio = contentView.findViewById(R.id.btn_shield_video_and_audio);

            btn_admin = contentView.findViewById(R.id.btn_admin);
            btn_kick = contentView.findViewById(R.id.btn_kick);
            btn_gag = contentView.findViewById(R.id.btn_gag);
            btn_fenghao = contentView.findViewById(R.id.btn_fenghao);
            btn_tingbo = contentView.findViewById(R.id.btn_tingbo);
            btn_fav = contentView.findViewById(R.id.btn_fav);
            btn_at = contentView.findViewById(R.id.btn_at);
            btn_private_chat = contentView.findViewById(R.id.btn_private_chat);
            btn_gifts = contentView.findViewById(R.id.btn_gifts);

            tv_jinmai = contentView.findViewById(R.id.tv_jinmai);
            tv_mute_video = contentView.findViewById(R.id.tv_mute_video);
            tv_mute_audio = contentView.findViewById(R.id.tv_mute_audio);
            tv_gag = contentView.findViewById(R.id.tv_gag);
            tv_admin = contentView.findViewById(R.id.tv_admin);
            tv_shield_video=contentView.findViewById(R.id.tv_shield_video);
            tv_shield_audio=contentView.findViewById(R.id.tv_shield_audio);
            tv_shield_video_and_audio=contentView.findViewById(R.id.tv_shield_video_and_audio);

            btn_report.setOnClickListener(noDoubleClickListener);
            tv_remarks.setOnClickListener(noDoubleClickListener);
            goToRoom.setOnClickListener(noDoubleClickListener);
            civ_avatar.setOnClickListener(noDoubleClickListener);
            contentView.findViewById(R.id.img_copy).setOnClickListener(noDoubleClickListener);

            btn_ward.setOnClickListener(noDoubleClickListener);
            btn_fans.setOnClickListener(noDoubleClickListener);

            btn_jinmai.setOnClickListener(noDoubleClickListener);
            btn_fengmai.setOnClickListener(noDoubleClickListener);
            btn_xiamai.setOnClickListener(noDoubleClickListener);

            btn_mute_video.setOnClickListener(noDoubleClickListener);
            btn_mute_audio.setOnClickListener(noDoubleClickListener);
            btn_shield_video.setOnClickListener(noDoubleClickListener);
            btn_shield_audio.setOnClickListener(noDoubleClickListener);
            btn_shield_video_and_audio.setOnClickListener(noDoubleClickListener);

            btn_admin.setOnClickListener(noDoubleClickListener);
            btn_kick.setOnClickListener(noDoubleClickListener);
            btn_gag.setOnClickListener(noDoubleClickListener);
            btn_fenghao.setOnClickListener(noDoubleClickListener);
            btn_tingbo.setOnClickListener(noDoubleClickListener);
            btn_fav.setOnClickListener(noDoubleClickListener);

            btn_at.setOnClickListener(noDoubleClickListener);
            btn_private_chat.setOnClickListener(noDoubleClickListener);
            btn_gifts.setOnClickListener(noDoubleClickListener);

            // The window is as wide as the screen, as tall as its content, and focusable, so it
            // takes key input such as back.
            popupWindow = new PopupWindow(contentView, OtherUtils.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT, true);

            popupWindow.setFocusable(true);
            // A non-null background drawable is what lets a PopupWindow close on outside touches
            // and the back key on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.UniversalDialogAnimationStyle);
        }

        // Every action button starts hidden on each show(); initData() and then setData() reveal
        // only the ones that apply to this target and viewer.
        btn_report.setVisibility(View.GONE);
        tv_remarks.setVisibility(View.GONE);

        // Ward and fan-club buttons appear only when the target is the room owner (user_id equals
        // room_id) and is not the viewer. For example, a viewer with id 7 opening owner 42 in room
        // 42 sees both; owner 42 opening their own card sees neither.
        if (TextUtils.equals(user_id, room_id) && !TextUtils.equals(user_id, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
            btn_ward.setVisibility(View.VISIBLE);
            btn_fans.setVisibility(View.VISIBLE);
        } else {
            btn_ward.setVisibility(View.GONE);
            btn_fans.setVisibility(View.GONE);
        }

        btn_jinmai.setVisibility(View.GONE);
        btn_fengmai.setVisibility(View.GONE);
        btn_xiamai.setVisibility(View.GONE);

        btn_mute_video.setVisibility(View.GONE);
        btn_mute_audio.setVisibility(View.GONE);
        btn_shield_video.setVisibility(View.GONE);
        btn_shield_audio.setVisibility(View.GONE);
        btn_shield_video_and_audio.setVisibility(View.GONE);

        btn_admin.setVisibility(View.GONE);
        btn_kick.setVisibility(View.GONE);
        btn_gag.setVisibility(View.GONE);
        btn_fenghao.setVisibility(View.GONE);
        btn_tingbo.setVisibility(View.GONE);
        btn_fav.setVisibility(View.GONE);

        btn_at.setVisibility(View.GONE);
        btn_private_chat.setVisibility(View.GONE);
        btn_gifts.setVisibility(View.GONE);

        // The window is not shown while the activity is finishing, but initData() below still runs
        // and sends the request.
        if (!activity.isFinishing()) {
            popupWindow.showAtLocation(showView == null ? view : showView, Gravity.BOTTOM, 0, 0);
        }

        initData();

        // Hides the soft keyboard 100 ms after showing, once the window is attached, so an open
        // input does not cover the popup.
        popupWindow.getContentView().postDelayed(() -> OtherUtils.hideSoftInputFromWindow(popupWindow.getContentView()), 100);
    }

    /**
     * Used for the first load and again after remarks are saved, to refetch and redraw the same
     * target.
     */
    private void initData() {
        // The drawable is set again on every load so that the cast below gets a fresh
        // AnimationDrawable to start.
        loading_img.setImageResource(R.drawable.loading_img_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) loading_img.getDrawable();
        animationDrawable.start();

        loading_layout.setVisibility(View.VISIBLE);

        // When the viewer opens their own card, the social buttons stay hidden. For anyone else,
        // report, remarks, @, private chat and gifts become visible straight away, before the
        // reply; favourite is left for setData() to decide from is_fav.
        if (TextUtils.equals(user_id, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
            btn_report.setVisibility(View.GONE);
            tv_remarks.setVisibility(View.GONE);
            btn_fav.setVisibility(View.GONE);
            btn_at.setVisibility(View.GONE);
            btn_private_chat.setVisibility(View.GONE);
            btn_gifts.setVisibility(View.GONE);
        } else {
            btn_report.setVisibility(View.VISIBLE);
            tv_remarks.setVisibility(View.VISIBLE);
            btn_at.setVisibility(View.VISIBLE);
            btn_private_chat.setVisibility(View.VISIBLE);
            btn_gifts.setVisibility(View.VISIBLE);
        }

        // The pipe-separated list names the fields to return, including the can_* permission flags
        // that setData() uses to show buttons. uid and to_uid both carry the target id, and the
        // room context comes from RoomManager.
        String apiUrl = ApiUtils.getApiUserInfo("in_room|avatar|state|vip_data|nickname|remark_name|gender|age|wealth_level|live_level|live_grade_score|chat_grade_score|province|city|distance_text|sign|club_is_join_history|can_kick|is_admin|room_in_talk|is_police|is_fav|can_shut_up|shut_up_state|voice_sign|has_club|club_name|club_pick|user_show_check_in|can_lock|can_stop_voice|can_mute_seat|can_close_seat|can_invite_talk"
                + "&uid=" + user_id
                + "&to_uid=" + user_id
                + "&created_in=" + CreateInType.ROOM.getValue()
                + "&created_in_id=" + getRoomId());

        // On success setData() fills the popup. On failure the error is shown, the spinner stops
        // and the loading layer is hidden, leaving the buttons as initData() set them.
        FastJsonRequest<Room_User_Info> request = new FastJsonRequest<>(apiUrl, Room_User_Info.class, (response, headers) -> setData(response), error -> {
            MySingleton.showVolleyError(activity, error);

            AnimationDrawable animationDrawable1 = (AnimationDrawable) loading_img.getDrawable();
            animationDrawable1.stop();

            loading_layout.setVisibility(View.GONE);
        });

        // 5000 ms initial timeout with up to 3 retries; Volley adds timeout × multiplier on each
        // retry, so with 1f the attempts wait 5 s, 10 s, 20 s and 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));

        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * 只有在麦上的其他用户才显示屏蔽声音按钮
     */
    private void setMuteAudioVisibility() {
        // Starts hidden and returns early for the viewer's own card. It becomes visible on the
        // first seat whose uid, as a string, equals user_id. A null mic list or seat list leaves
        // it hidden.
        btn_mute_audio.setVisibility(View.GONE);
        if (TextUtils.equals(user_id, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
            return;
        }
        TalkUserList talkUserList = RoomController.getInstance().getBaseRoomHelper().getMicList();
        if (talkUserList != null) {
            List<TalkUserList.SeatData> seat_data = talkUserList.getSeat_list_data();
            if (seat_data != null) {
                for (TalkUserList.SeatData seatDatums : seat_data) {
                    if (TextUtils.equals(user_id, String.valueOf(seatDatums.getUid()))) {
                        btn_mute_audio.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Runs on the Volley response callback. The whole body is in one try block, so any exception,
     * for example from the JSON parse or a missing view, prints a stack trace and leaves the
     * remaining views as they were.
     */
    private void setData(Room_User_Info response) {
        try {
            // The spinner stops and the loading layer hides before the fields are read, so the
            // popup becomes interactive even if filling them fails later.
            AnimationDrawable animationDrawable = (AnimationDrawable) loading_img.getDrawable();
            animationDrawable.stop();

            loading_layout.setVisibility(View.GONE);

            user_info = response;

            // 2 dp is converted to pixels for the circular avatar border. The border is red when
            // the target is the current PK host and white otherwise.
            RoundingParams roundingParams = new RoundingParams().setRoundAsCircle(true).setBorderWidth(ScreenUtil.INSTANCE.dp2px(2));

            if (TextUtils.equals(user_id, RoomController.getInstance().getRoomManager().getPkHostUid())) {
                roundingParams.setBorderColor(ContextCompat.getColor(activity, R.color.red_FF4D81));
            } else {
                roundingParams.setBorderColor(ContextCompat.getColor(activity, R.color.white));
            }
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources()).build();
            hierarchy.setRoundingParams(roundingParams);
            civ_avatar.setHierarchy(hierarchy);

            // A state of -1 shows a fixed image from the asset host instead of the user's avatar.
            if (user_info.getState() == -1) {
                civ_avatar.setImageURI(ApiUtils.getAssetHost() + "/img/title_mark.png");
            } else {
                civ_avatar.setImageURI(OtherUtils.getFileUrl(user_info.getAvatar()));
            }

            // The go-to-room link is offered only for the PK host.
            if (TextUtils.equals(user_id, RoomController.getInstance().getRoomManager().getPkHostUid())) {
                goToRoom.setVisibility(View.VISIBLE);
            } else {
                goToRoom.setVisibility(View.GONE);
            }

            // Kept so that gifts and private chat use the server avatar rather than the caller's.
            avatar = user_info.getAvatar();

            int live_level = user_info.getLive_level();
            int wealth_level = user_info.getWealth_level();

            // Math.min clamps the level to the last image index. For example, with 50 live-level
            // images a level of 72 shows image 49, and a level of 10 shows image 10.
            iv_level.setImageResource(ImageRes.imageLiveLevelRes[Math.min(live_level, ImageRes.imageLiveLevelRes.length - 1)]);
            iv_wealth_level.setImageResource(ImageRes.imageWealthRes[Math.min(wealth_level, ImageRes.imageWealthRes.length - 1)]);
            // club_pick is a JSON string. Empty, or pick "0", hides both fan-club views; otherwise
            // a club_level that does not parse as an integer hides the level icon.
            String clubPick = user_info.getClub_pick();
            if (TextUtils.isEmpty(clubPick)) {
                fans_club_level.setVisibility(View.GONE);
                fans_club_name.setVisibility(View.GONE);
            } else {
                FansClubPick fansClubPick = JSON.parseObject(clubPick, FansClubPick.class);
                if (TextUtils.equals("0", fansClubPick.getPick())) {
                    fans_club_level.setVisibility(View.GONE);
                    fans_club_name.setVisibility(View.GONE);
                } else {
                    fans_club_level.setVisibility(View.VISIBLE);
                    fans_club_name.setVisibility(View.VISIBLE);
                    try {
                        fans_club_level.setImageResource(ImageRes.getFransGroupLevel(Integer.parseInt(fansClubPick.getClub_level())));
                    } catch (NumberFormatException e) {
                        fans_club_level.setVisibility(View.GONE);
                    }
                    fans_club_name.setText(fansClubPick.getClub_name());
                }
            }

            // A non-blank remark becomes the main name, and the real nickname goes on the second
            // line. For example, remark "Boss" and nickname "Amy" give "Boss" and "(" + nickname
            // label + ":Amy)". A remark of only spaces counts as none.
            if (user_info.getRemark_name() != null && !user_info.getRemark_name().trim().isEmpty()) {
                tv_nickname.setText(user_info.getRemark_name());
                tv_nickname2.setVisibility(View.VISIBLE);
                String str = "(" + TranslateResource.INSTANCE.getStringResources(R.string.nickname) + ":" + user_info.getNickname() + ")";
                tv_nickname2.setText(str);
            } else {
                tv_nickname.setText(user_info.getNickname());
                tv_nickname2.setVisibility(View.GONE);
                // The second line's text is cleared as well because the view is reused for later
                // targets.
                tv_nickname2.setText("");
            }

            // A null server nickname keeps the caller's value for later gift and chat calls.
            if (user_info.getNickname() != null) {
                user_nickname = user_info.getNickname();
            }

            // A level of "0" hides the VIP icon. If vip_data or its level is null, the icon's
            // visibility is left untouched from the previous display.
            if (user_info.getVip_data() != null && user_info.getVip_data().getLevel() != null) {
                if (!"0".equalsIgnoreCase(user_info.getVip_data().getLevel())) {
                    iv_vip_level.setImageResource(ImageRes.getVipLevel(user_info.getVip_data().getLevel()));
                    iv_vip_level.setVisibility(View.VISIBLE);
                } else {
                    iv_vip_level.setVisibility(View.GONE);
                }
            }
            
            // A negative age hides the gender-age badge; otherwise gender and age are passed as
            // strings.
            if (user_info.getAge() < 0) {
                genderAgeView.setVisibility(View.GONE);
            } else {
                genderAgeView.setVisibility(View.VISIBLE);
                genderAgeView.setGenderAge(String.valueOf(user_info.getGender()), String.valueOf(user_info.getAge()), 1);
            }

            tv_uid.setText("ID:" + user_id);

            // City and distance are joined with "  •  " when both are present. For example, "Lyon"
            // and "3 km" give "Lyon  •  3 km"; if only the distance is set, the text is "3 km".
            // The location line hides when both are empty.
            if(TextUtils.isEmpty(user_info.getCity()) && TextUtils.isEmpty(user_info.getDistance_text())) {
                tv_location.setVisibility(View.GONE);
                locationLine.setVisibility(View.GONE);
            } else {
                tv_location.setVisibility(View.VISIBLE);
                locationLine.setVisibility(View.VISIBLE);
               StringBuilder locationStrBuilder = new StringBuilder();

                if(!TextUtils.isEmpty(user_info.getCity())) {
                    locationStrBuilder.append(user_info.getCity());
                }

                if(TextUtils.isEmpty(locationStrBuilder)) {
                    if(!TextUtils.isEmpty(user_info.getDistance_text())) {
                        locationStrBuilder.append(user_info.getDistance_text());
                    }
                } else {
                    if(!TextUtils.isEmpty(user_info.getDistance_text())) {
                        locationStrBuilder.append("  •  ").append(user_info.getDistance_text());
                    }
                }

                tv_location.setText(locationStrBuilder.toString());
            }

            if (TextUtils.isEmpty(user_info.getSign())) {
                tv_sign.setVisibility(View.GONE);
            } else {
                tv_sign.setText(user_info.getSign());
                tv_sign.setVisibility(View.VISIBLE);
            }

            // A history value of 0 shows the join-club prompt texts; any other value shows the
            // club name with the second fans label.
            if (user_info.getClub_is_join_history() == 0) {
                tv_fans_name.setText(TranslateResource.INSTANCE.getStringResources(R.string.join_fans_club));
                tv_fans.setText(TranslateResource.INSTANCE.getStringResources(R.string.fans_label));
            } else {
                tv_fans_name.setText(user_info.getClub_name());
                tv_fans.setText(TranslateResource.INSTANCE.getStringResources(R.string.fans_label_2));
            }


            // The mic button is offered only for another user who is not the PK host. The label is
            // off-mic when room_in_talk is 1 and invite-to-mic otherwise. Visibility requires the
            // viewer to be the anchor, or, in a voice room, to have can_kick without can_lock.
            if (!TextUtils.equals(user_id, String.valueOf(PreferenceManager.getInstance().getUserId())) && !TextUtils.equals(user_id, RoomController.getInstance().getRoomManager().getPkHostUid())) {
                tv_xiamai.setText(user_info.getRoom_in_talk() == 1 ? TranslateResource.INSTANCE.getStringResources(R.string.off_mic) : TranslateResource.INSTANCE.getStringResources(R.string.voice_room_invite_mic));
                if (RoomController.getInstance().isAnchor() || (RoomController.getInstance().isVoice() && user_info.isCan_kick() && !user_info.isCan_lock())) { //进麦下麦权限判断：主播，或语音房中有踢人权限且无封号权限
                    btn_xiamai.setVisibility(View.VISIBLE);
                } else {
                    btn_xiamai.setVisibility(View.GONE);
                }
            } else {
                btn_xiamai.setVisibility(View.GONE);
            }

            //下麦按钮enable判断, 查看他人信息时 判断这个权限
            if (RoomController.getInstance().isAnchor() || user_info.isCan_invite_talk()) {
                // Enabled state is set apart from visibility, so a visible button can still be
                // grey and untappable. The gray_3 and gray_b text colours mirror enabled and
                // disabled.
                btn_xiamai.setEnabled(true);
                tv_xiamai.setTextColor(ContextCompat.getColor(activity, R.color.gray_3));
            } else {
                btn_xiamai.setEnabled(false);
                tv_xiamai.setTextColor(ContextCompat.getColor(activity, R.color.gray_b));
            }

            if (!TextUtils.equals(user_id, String.valueOf(PreferenceManager.getInstance().getUserId())) && !TextUtils.equals(user_id, RoomController.getInstance().getRoomManager().getPkHostUid())) {
                // seat mute == 1 means the seat is banned, so the button offers to allow the mic.
                // With no seat data the label offers to ban it.
                boolean isOpen = seatData != null && seatData.getMute() == 1;
                tv_jinmai.setText(isOpen ? TranslateResource.INSTANCE.getStringResources(R.string.allow_microphone) : TranslateResource.INSTANCE.getStringResources(R.string.ban_microphone));
                // Unlike the mic button above, this visibility rule does not check whether the
                // room is a voice room.
                if (RoomController.getInstance().isAnchor() || (user_info.isCan_kick() && !user_info.isCan_lock())) {
                    btn_jinmai.setVisibility(View.VISIBLE);
                } else {
                    btn_jinmai.setVisibility(View.GONE);
                }
            } else {
                btn_jinmai.setVisibility(View.GONE);
            }

            //禁麦按钮enable判断
            if (user_info.isCan_mute_seat()) { //是否能禁麦
                // Enabled only by the server's can_mute_seat flag, whatever the visibility rule
                // above decided.
                btn_jinmai.setEnabled(true);
                tv_jinmai.setTextColor(ContextCompat.getColor(activity, R.color.gray_3));
            } else {
                btn_jinmai.setEnabled(false);
                tv_jinmai.setTextColor(ContextCompat.getColor(activity, R.color.gray_b));
            }

            // The seat-close button needs a voice room and the can_close_seat flag, and is enabled
            // only while the target is on the mic (room_in_talk == 1).
            if (RoomController.getInstance().isVoice() && user_info.isCan_close_seat()) {
                btn_fengmai.setVisibility(View.VISIBLE);
                if (user_info.getRoom_in_talk() == 1) {
                    btn_fengmai.setEnabled(true);
                    tv_fengmai.setTextColor(ContextCompat.getColor(activity, R.color.gray_3));
                } else {
                    btn_fengmai.setEnabled(false);
                    tv_fengmai.setTextColor(ContextCompat.getColor(activity, R.color.gray_b));
                }
            } else {
                btn_fengmai.setVisibility(View.GONE);
            }

            // Decides the audio and video buttons, then the admin button, from the same reply.
            setVoiceAndVideo();

            // A positive is_admin makes the admin button offer cancel rather than set.
            setAdminOperaInfo(user_info.getIs_admin() > 0);

            //踢人权限
            if (user_info.isCan_kick()) {
                btn_kick.setVisibility(View.VISIBLE);
            } else {
                btn_kick.setVisibility(View.GONE);
            }

            //禁言权限
            if (user_info.isCan_shut_up()) {
                btn_gag.setVisibility(View.VISIBLE);
                setGagOperaInfo(isMuted()); //根据当前的禁言状态设置按钮文字
            } else {
                btn_gag.setVisibility(View.GONE);
            }

            if (user_info.isCan_lock()) {//是否可以封号
                btn_fenghao.setVisibility(View.VISIBLE);
            } else {
                btn_fenghao.setVisibility(View.GONE);
            }

            //停播权限
            if (user_info.isCan_stop_voice()) {
                btn_tingbo.setVisibility(View.VISIBLE);
            } else {
                btn_tingbo.setVisibility(View.GONE);
            }

            // Favourite is decided only for other users; for the viewer's own card it stays hidden
            // from initData(). An already-followed target (is_fav true) gets no button.
            if (!TextUtils.equals(user_id, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
                if (user_info.isIs_fav()) {
                    btn_fav.setVisibility(View.GONE);
                } else {
                    btn_fav.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There are two exclusive branches. The PK host gets shield buttons driven by RoomManager's PK
     * flags; everyone else gets per-user mute buttons driven by the mic list, BaseRoomHelper and
     * the seat.
     */
    private void setVoiceAndVideo() {
        //pk主播逻辑独立处理
        if (!TextUtils.isEmpty(user_id) && TextUtils.equals(user_id, RoomController.getInstance().getRoomManager().getPkHostUid())) { //pk
            btn_shield_video.setVisibility(View.VISIBLE);
            btn_shield_audio.setVisibility(View.VISIBLE);
            btn_shield_video_and_audio.setVisibility(View.VISIBLE);

            btn_mute_video.setVisibility(View.GONE);
            btn_mute_audio.setVisibility(View.GONE);

            RoomManager manager = RoomController.getInstance().getRoomManager();
            boolean isShieldVideo = manager.isShieldPkHostVideo();
            boolean isShieldAudio = manager.isShieldPkHostAudio();

            // Each label offers the reverse of the current shield flag, such as open video while
            // video is shielded.
            tv_shield_video.setText(isShieldVideo ? TranslateResource.INSTANCE.getStringResources(R.string.open_video) :
                    TranslateResource.INSTANCE.getStringResources(R.string.close_video));
            tv_shield_audio.setText(isShieldAudio ? TranslateResource.INSTANCE.getStringResources(R.string.turn_on_audio) :
                    TranslateResource.INSTANCE.getStringResources(R.string.shield_audio));
            // The combined label offers to open only when both are shielded; if either one is
            // open, it offers to block both.
            tv_shield_video_and_audio.setText((isShieldVideo && isShieldAudio) ? TranslateResource.INSTANCE.getStringResources(R.string.open_audio_and_video) :
                    TranslateResource.INSTANCE.getStringResources(R.string.block_audio_and_video));

        } else {
            btn_shield_video.setVisibility(View.GONE);
            btn_shield_audio.setVisibility(View.GONE);
            btn_shield_video_and_audio.setVisibility(View.GONE);

            // The video mute button follows the audio one, so it shows only for other users found
            // on the mic list.
            setMuteAudioVisibility();

            if (btn_mute_audio.getVisibility() == View.VISIBLE) {
                btn_mute_video.setVisibility(View.VISIBLE);
            } else {
                btn_mute_video.setVisibility(View.GONE);
            }

            // The audio label reads BaseRoomHelper's per-user closed-volume state, the same state
            // that clickMuteAudio() toggles.
            boolean isMuteAudio = RoomController.getInstance().getBaseRoomHelper().isCloseUserVolume(String.valueOf(user_id));
            tv_mute_audio.setText(isMuteAudio ? TranslateResource.INSTANCE.getStringResources(R.string.turn_on_audio) :
                    TranslateResource.INSTANCE.getStringResources(R.string.shield_audio));

            // True when there is no seat or when the currently playing stream equals the seat's
            // stream. For example, with a null seat the result is true; with seat stream "s1" and
            // playing "s1" the inner test is false, so the result is true; with playing "s2" the
            // result is false, which selects the open-video label.
            boolean isMuteVideo = !(seatData != null && !TextUtils.equals(getCurrentPlayingVideoStreamID(), seatData.getStream_id()));
            tv_mute_video.setText(isMuteVideo ? TranslateResource.INSTANCE.getStringResources(R.string.block_video) :
                    TranslateResource.INSTANCE.getStringResources(R.string.open_video));

            // Mute video is tappable only when the seat exists and its video flag is 1.
            if (seatData != null) {
                if (seatData.getVideo() == 1) {
                    btn_mute_video.setEnabled(true);
                    tv_mute_video.setTextColor(ContextCompat.getColor(activity, R.color.gray_3));
                } else {
                    btn_mute_video.setEnabled(false);
                    tv_mute_video.setTextColor(ContextCompat.getColor(activity, R.color.gray_b));
                }
            } else {
                btn_mute_video.setEnabled(false);
                tv_mute_video.setTextColor(ContextCompat.getColor(activity, R.color.gray_b));
            }
        }
    }

    /**
     * Hides the admin button first so that a later call, such as after a successful set or cancel,
     * can remove it. It is re-shown only under the rule below.
     */
    private void setAdminOperaInfo(boolean isAdmin) {
        btn_admin.setVisibility(View.GONE);
        //仅主播可设置/取消管理员，不能对自己、PK主播和警察用户操作
        if (!TextUtils.equals(user_id, String.valueOf(PreferenceManager.getInstance().getUserId())) && !TextUtils.equals(user_id, RoomController.getInstance().getRoomManager().getPkHostUid())) {
            // An is_police value below 1 is required, and the viewer must be the anchor. isAdmin
            // picks between the cancel and set labels.
            if (user_info.getIs_police() < 1 && RoomController.getInstance().isAnchor()) {
                btn_admin.setVisibility(View.VISIBLE);
                tv_admin.setText(activity.getResources().getString(isAdmin ? R.string.manager_cancel : R.string.manager_set));
            }
        }
    }

    private void setGagOperaInfo(boolean isMuted) {
        tv_gag.setText(activity.getResources().getString(isMuted ? R.string.gag_cancel : R.string.gag_set));
    }

    /**
     * Any non-zero shut_up_state counts as muted.
     */
    private boolean isMuted() {
        return user_info.getShut_up_state() != 0;
    }

    /**
     * Local record only, written after the server confirms, so that the next clickGag() reads the
     * new state.
     */
    private void setMuted(boolean muted) {
        user_info.setShut_up_state(muted ? 1 : 0);
    }

    /**
     * 设置管理员
     *
     * @param isCancel 是否取消
     */
    private void doSetAdmin(boolean isCancel) {
        // The same endpoint serves both set and cancel; isCancel only chooses the toast, the
        // dismiss and the local is_admin value.
        String apiUrl = ApiUtils.getApiRoomSetAdmin("&uid=" + user_id + "&id=" + room_id);

        JsonObjectRequest request = new JsonObjectRequest(apiUrl, null, response -> {
            try {
                if (response.getString("status").equalsIgnoreCase("ok")) {
                    ToastUtils.getInstance().showToast(activity, isCancel ?
                            TranslateResource.INSTANCE.getStringResources(R.string.unset_admin_success) :
                            TranslateResource.INSTANCE.getStringResources(R.string.set_admin_success), Toast.LENGTH_SHORT).show();
                    // After a cancel the popup closes. After a set it stays open, and is_admin
                    // becomes 1 so that the label switches to cancel.
                    if (isCancel) {
                        dismiss();
                    }

                    user_info.setIs_admin(isCancel ? 0 : 1);
                    setAdminOperaInfo(!isCancel);
                } else {
                    // On a non-ok status err_msg is toasted unless err_code is uid_or_token_err.
                    // Network errors reach an empty handler, so nothing is shown.
                    String err_code = response.getString("err_code");
                    String err_msg = response.getString("err_msg");
                    if (!err_code.equalsIgnoreCase("uid_or_token_err")) {
                        ToastUtils.getInstance().showToast(activity, err_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));

        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * 踢人
     */
    private void doKickOut() {
        // Used only when no OnOperateListener was given to show(); on success the popup closes.
        String apiUrl = ApiUtils.getApiRoomKick("&uid=" + user_id + "&id=" + room_id);

        JsonObjectRequest request = new JsonObjectRequest(apiUrl, null, response -> {
            try {
                if (response.getString("status").equalsIgnoreCase("ok")) {
                    ToastUtils.getInstance().showToast(activity, "踢出成功！", Toast.LENGTH_SHORT).show();
                    dismiss();
                } else {
                    String err_code = response.getString("err_code");
                    String err_msg = response.getString("err_msg");
                    if (!err_code.equalsIgnoreCase("uid_or_token_err")) {
                        ToastUtils.getInstance().showToast(activity, err_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));

        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * 关注用户
     */
    private void doFav() {
        // The room id fills both the roomid and created_in_id parameters, tagged with the room
        // origin type.
        String apiUrl = ApiUtils.getApiUserFavCreate("&fuid=" + user_id + "&roomid=" + room_id
                + "&created_in=" + CreateInType.ROOM.getValue()
                + "&created_in_id=" + room_id);

        JsonObjectRequest request = new JsonObjectRequest(apiUrl, null, response -> {
            try {
                if (response.getString("status").equalsIgnoreCase("ok")) {
                    ToastUtils.getInstance().showToast(activity, TranslateResource.INSTANCE.getStringResources(R.string.close_account_process_success), Toast.LENGTH_SHORT).show();
                    // clickFav() dismisses right after sending, so these changes land on the
                    // hidden, reused views. When the target is the room owner, the room state's
                    // is_fav, the pending follow prompt and the room user list are updated too.
                    btn_fav.setSelected(true);
                    btn_fav.setVisibility(View.GONE);
                    if (TextUtils.equals(user_id, room_id)) {
                        getRoomStateInfo().setIs_fav(true);
                        RoomController.getInstance().getBaseRoomHelper().removeShowFavAnchorDialogMsg();
                        RoomController.getInstance().getBaseRoomHelper().getLiveRoomPresenter().getWidgetsHelper().getRoomUserList().setFav();
                    }
                } else {
                    String err_code = response.getString("err_code");
                    String err_msg = response.getString("err_msg");
                    if (!err_code.equalsIgnoreCase("uid_or_token_err")) {
                        ToastUtils.getInstance().showToast(activity, err_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(activity, error));

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));

        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * The same shut-up endpoint is used in both directions; isMute only picks the toast text and
     * the local state written on success.
     */
    private void doMute(final boolean isMute) {
        String apiUrl = ApiUtils.getApiRoomShutUp("&uid=" + user_id + "&id=" + room_id);

        JsonObjectRequest request = new JsonObjectRequest(apiUrl, null, response -> {
            try {
                if (response.getString("status").equalsIgnoreCase("ok")) {
                    ToastUtils.getInstance().showToast(activity, isMute ? "禁言成功" : "已取消禁言");
                    // Local state is updated before the label so that both match the server's
                    // reply.
                    setMuted(isMute);
                    setGagOperaInfo(isMute);
                } else {
                    String err_code = response.getString("err_code");
                    String err_msg = response.getString("err_msg");
                    if (!err_code.equalsIgnoreCase("uid_or_token_err")) {
                        ToastUtils.getInstance().showToast(activity, err_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {

        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));

        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void showRemarks() {
        // A remark that is null or only spaces counts as absent; that choice sets the dialog title
        // and whether the current remark is prefilled.
        final boolean hasRemarks = user_info != null && user_info.getRemark_name() != null && !user_info.getRemark_name().trim().isEmpty();

        SetRemarksDialog remarksDialog = new SetRemarksDialog(activity, user_id, R.layout.dialog_live_remark_name_edit);
        remarksDialog.setTitle(hasRemarks ? TranslateResource.INSTANCE.getStringResources(R.string.remarks_modify) : TranslateResource.INSTANCE.getStringResources(R.string.remarks_add));
        if (hasRemarks) {
            remarksDialog.setEditText(user_info.getRemark_name());
        }
        // After a successful save the whole profile is refetched through initData(), which redraws
        // the name lines with the new remark.
        remarksDialog.setOnRemarksSuccessListener(button_text -> initData());
        remarksDialog.show();
    }

    /**
     * Room id as RoomManager currently holds it, which is not necessarily the room_id field passed
     * to show().
     */
    private String getRoomId() {
        return RoomController.getInstance().getRoomManager().getRoomId();
    }

    private RoomStateInfo getRoomStateInfo() {
        return RoomController.getInstance().getRoomManager().getRoomStateInfo();
    }

    private void showGiftView(String user_id, String user_nickname, String avatar_path) {
        if (onMenuClickListener != null) {
            onMenuClickListener.showGiftView(user_id, user_nickname, avatar_path);
        }
    }

    private void showInputWindow(String user_id, String user_nickname, String avatar_path) {
        if (onMenuClickListener != null) {
            onMenuClickListener.onShowInputWindow(user_id, user_nickname, avatar_path);
        }
    }

    private void closeUserMic(String user_id) {
        // Long.parseLong throws on a non-numeric user_id.
        RoomController.getInstance().getBaseRoomHelper().closeUserMic(Long.parseLong(user_id));
    }

    private void inviteMic(String user_id) {
        RoomController.getInstance().getBaseRoomHelper().inviteMic(Long.parseLong(user_id));
    }

    /**
     * isPk selects between PK-host and regular-user audio in RoomManager; the call is skipped when
     * there is no manager.
     */
    private void setHostVolume(boolean isPk, String userId, boolean isMute) { //setVolume
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager != null) {
            roomManager.switchShieldAudio(isPk, userId, isMute);
        }
    }

    private String getCurrentPlayingVideoStreamID() {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        // Returns "" when there is no room manager, so a comparison with a seat's stream id then
        // fails unless that id is also "".
        return roomManager != null ? roomManager.getCurrentPlayingVideoStreamID() : "";
    }

    /**
     * Opens the mic on the given seat. The reply goes to MySingleton.showErrorCode, and the retry
     * count is 0, so a timeout after 5 s is not retried.
     */
    private void doRequestOpenMic(int position) {
        String apiUrl = ApiUtils.getApiRoomOpenMic("&id=" + getRoomId() + "&seat=" + position);

        JsonObjectRequest request = new JsonObjectRequest(apiUrl, null, response -> {
            try {
                MySingleton.showErrorCode(activity, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(activity, error));

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));

        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Mirror of doRequestOpenMic for banning the mic on a seat, with the same reply handling and
     * no retries.
     */
    private void doRequestCloseMic(int position) {
        String apiUrl = ApiUtils.getApiRoomCloseMic("&id=" + getRoomId() + "&seat=" + position);

        JsonObjectRequest request = new JsonObjectRequest(apiUrl, null, response -> {
            try {
                MySingleton.showErrorCode(activity, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(activity, error));

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));

        MySingleton.getInstance().addToRequestQueue(request);
    }

    public void dismiss() {
        // Dismissing only while the window is showing and the activity is alive, which lets the
        // click handlers call this freely, including twice.
        if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
            popupWindow.dismiss();
        }
    }

    private void initListener() {
        // 1000 is passed to NoDoubleClickListener, which calls onNoDoubleClick for accepted taps.
        // All wired views share this one instance and are told apart by id.
        noDoubleClickListener = new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_close:
                    case R.id.root:
                        dismiss();
                        break;
                    case R.id.tv_uid:
                    case R.id.img_copy:
                        OtherUtils.copyToClipboard(activity, user_id);
                        ToastUtils.getInstance().showToast(TranslateResource.INSTANCE.getStringResources(R.string.copy_success));
                        break;
                    case R.id.btn_report:
                        // report_type is room when the target is the room owner and user
                        // otherwise; sub_type_id is picked by whether the room is a voice room.
                        H5.INSTANCE.feedback("type=report"
                                + "&report_uid=" + user_id +
                                "&report_type=" + (TextUtils.equals(room_id, user_id) ? "room" : "user") +
                                "&sub_type_id=" + (RoomController.getInstance().isVoice() ? "31" : "29") +
                                "&created_in_from=room&created_in=live&created_in_id=" + room_id);
                        dismiss();
                        break;
                    case R.id.tv_remarks:
                        showRemarks();
                        break;
                    case R.id.civ_avatar:
                        clickAvatar();
                        break;
                    case R.id.btn_ward:
                        // The popup closes before the store dialog for room_id opens.
                        dismiss();
                        H5.INSTANCE.storeDialog(room_id);
                        break;
                    case R.id.goToRoom:
                        clickGo2Room();
                        break;
                    case R.id.btn_fans:
                        // The fan-club dialog is built on the room helper's activity rather than
                        // the activity passed to this popup.
                        dismiss();
                        FansGroupDialog fansGroupDialog = new FansGroupDialog(RoomController.getInstance().getBaseRoomHelper().getActivity());
                        fansGroupDialog.show(user_id, RoomController.getInstance().getBaseRoomHelper().getActivity());
                        break;
                    case R.id.fansGroupLayout:
                        FansGroupDialog fansGroupDialog2 = new FansGroupDialog(RoomController.getInstance().getBaseRoomHelper().getActivity());
                        fansGroupDialog2.show(user_id, RoomController.getInstance().getBaseRoomHelper().getActivity());
                        break;
                    case R.id.btn_private_chat:
                        clickPrivateChat();
                        break;
                    case R.id.btn_fav:
                        clickFav();
                        break;
                    case R.id.btn_at:
                        clickAt();
                        break;
                    case R.id.btn_gifts:
                        clickGift();
                        break;
                    case R.id.btn_gag:
                        clickGag();
                        break;
                    case R.id.btn_kick:
                        clickKick();
                        break;
                    case R.id.btn_admin:
                        clickAdmin();
                        break;
                    case R.id.btn_xiamai:
                        // One button serves two actions: off-mic when the target is on the mic
                        // (room_in_talk == 1) and invite otherwise. It reads user_info at tap
                        // time.
                        if (user_info.getRoom_in_talk() == 1) {
                            clickXiaMai();
                        } else {
                            clickInviteMic();
                        }
                        break;
                    case R.id.btn_jinmai:
                        clickJinMai();
                        break;
                    case R.id.btn_fengmai:
                        clickFengMai();
                        break;
                    case R.id.btn_mute_video:
                        clickMuteVideo();
                        break;
                    case R.id.btn_mute_audio:
                        clickMuteAudio();
                        break;
                    case R.id.btn_shield_video:
                        operateShieldVideo();
                        break;
                    case R.id.btn_shield_audio:
                        operateShieldAudio();
                        break;
                    case R.id.btn_shield_video_and_audio:
                        operateShieldVideoAndAudio();
                        break;
                    case R.id.btn_fenghao:
                        clickFengHao();
                        break;
                    case R.id.btn_tingbo:
                        clickTingBo();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Opens the target's home page with origin "room". For the room owner it uses
     * startActivityForResult with request code 100, so the calling activity gets a result back;
     * for others it uses a plain start.
     */
    private void clickAvatar() {
        dismiss();
        Intent intent = new Intent(activity, HomepageActivity.class);
        intent.putExtra("uid", user_id);
        intent.putExtra("created_in", "room");
        if (TextUtils.equals(room_id, user_id)) {
            activity.startActivityForResult(intent, 100);
        } else {
            activity.startActivity(intent);
        }
    }

    private void clickGo2Room(){
        // Starts a voice room keyed by the target's id unless the current room id already equals
        // it, then closes the popup either way.
        if (!TextUtils.equals(RoomController.getInstance().getRoomManager().getRoomId(), String.valueOf(user_id))) {
            RoomController.getInstance().startVoiceRoom(activity, String.valueOf(user_id));
        }
        dismiss();
    }

    private void clickPrivateChat() {
        //不能跟自己私聊
        if (TextUtils.equals(user_id, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
            ToastUtils.getInstance().showToast(activity, TranslateResource.INSTANCE.getStringResources(R.string.do_private_chat_tips));
        } else {
            // Opens a chat with the current nickname and avatar, which are the server values once
            // setData() has run.
            ChatActivity.toChat(activity, user_id, user_nickname, avatar);
            dismiss();
        }
    }

    private void clickFav() {
        //不能关注自己
        if (TextUtils.equals(user_id, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
            ToastUtils.getInstance().showToast(activity, TranslateResource.INSTANCE.getStringResources(R.string.do_fav_tips));
        } else {
            // The follow request is sent and the popup closed at once, without waiting for the
            // reply.
            doFav();
            dismiss();
        }
    }

    private void clickAt() {
        //不能@自己
        if (TextUtils.equals(user_id, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
            ToastUtils.getInstance().showToast(activity, TranslateResource.INSTANCE.getStringResources(R.string.do_at_tips));
        } else {
            if (user_info != null) {
                // A gender value of 2 combined with an in_room different from this room shows a
                // toast and returns without dismissing. If user_info has not loaded, no input
                // window opens, but the popup still closes.
                if (user_info.getGender() == 2 && !TextUtils.equals(room_id, user_info.getIn_room())) {
                    ToastUtils.getInstance().showToast(activity, TranslateResource.INSTANCE.getStringResources(R.string.toast_not_at_room));
                    return;
                }
                showInputWindow(user_id + "", user_info.getNickname(), user_info.getAvatar());
            }
            dismiss();
        }
    }

    private void clickGift() {
        //不能对自己送礼物
        if (TextUtils.equals(user_id, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
            ToastUtils.getInstance().showToast(activity, TranslateResource.INSTANCE.getStringResources(R.string.send_gift_to_own_tips));
        } else {
            showGiftView(user_id, user_nickname, avatar);
            dismiss();
        }
    }

    private void clickGag() {
        // The confirmation text follows the current mute state, and the yes handler reads
        // isMuted() again when tapped and sends the opposite, so it acts on the state at that
        // moment.
        PopConfirmView.getInstance().setText(isMuted() ? TranslateResource.INSTANCE.getStringResources(R.string.pop_no_ban) : TranslateResource.INSTANCE.getStringResources(R.string.pop_is_ban)).setYesClickListener(v -> doMute(!isMuted())).show(activity);
    }

    private void clickKick() {
        //不能对自己使用踢人
        if (TextUtils.equals(user_id, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
            ToastUtils.getInstance().showToast(activity, TranslateResource.INSTANCE.getStringResources(R.string.kick_tips));
        } else {
            // After confirmation the kick goes to the host listener when one was given to show(),
            // and otherwise to this class's own doKickOut().
            PopConfirmView.getInstance().setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_kick_out)).setYesClickListener(v -> {
                if (onOperateListener != null) {
                    //踢人
                    onOperateListener.onDoRequestKickOutByList(Long.parseLong(user_id));
                } else {
                    doKickOut();
                }
            }).show(activity);
        }
    }

    private void clickAdmin() {
        // is_admin above 0 asks whether to cancel and passes true, meaning cancel, to doSetAdmin;
        // otherwise it asks whether to set and passes false.
        PopConfirmView.getInstance().setText(user_info.getIs_admin() > 0 ? TranslateResource.INSTANCE.getStringResources(R.string.whether_unset_admin) :
                TranslateResource.INSTANCE.getStringResources(R.string.whether_set_admin))
                .setYesClickListener(v -> doSetAdmin(user_info.getIs_admin() > 0)).show(activity);
    }

    /**
     * The invite is sent only while the activity is alive and the target is off the mic; the popup
     * closes in every case where the activity is non-null.
     */
    private void clickInviteMic() {
        if (activity != null) {
            if (!activity.isFinishing()) {
                //邀请进麦
                if (user_info.getRoom_in_talk() != 1) {
                    inviteMic(user_id);
                }
            }
            dismiss();
        }
    }

    private void clickXiaMai() {
        if (activity != null) {
            if (user_info.getRoom_in_talk() == 1) {
                //踢下麦
                closeUserMic(user_id);
            }
            dismiss();
        }
    }

    /**
     * A seat mute value of 1 sends the open-mic request, and anything else sends the ban request,
     * both for the seat index. The popup closes even without seat data.
     */
    private void clickJinMai() {
        if (seatData != null) {
            if (seatData.getMute() == 1) {
                //开麦
                doRequestOpenMic(seatData.getSeat());
            } else {
                //禁麦
                doRequestCloseMic(seatData.getSeat());
            }
        }
        dismiss();
    }

    /**
     * Unlike the other mic actions, the popup stays open; with no seat data nothing happens.
     */
    private void clickFengMai() {
        if (seatData != null) {
            doRequestCloseSeat(seatData.getSeat());
        }
    }

    /**
     * Closes the seat at the given index, with no retries; the reply goes to showErrorCode.
     */
    private void doRequestCloseSeat(int seat) {
        String apiUrl = ApiUtils.getApiRoomCloseSeat("&id=" + getRoomId() + "&seat=" + seat);

        JsonObjectRequest request = new JsonObjectRequest(apiUrl, null, response -> {
            try {
                MySingleton.showErrorCode(activity, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(activity, error));

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));

        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Acts only on a seat whose video flag is 1. The host is told the seat first, then the label
     * is recomputed by comparing the playing stream with the seat's stream, so it reflects
     * whatever the host switched.
     */
    private void clickMuteVideo() {
        if (seatData != null && seatData.getVideo() == 1) {
            if (onOperateListener != null) {
                onOperateListener.onClickVideoIcon(seatData.getSeat());
            }
            boolean isMuteVideo = TextUtils.equals(getCurrentPlayingVideoStreamID(), seatData.getStream_id());
            tv_mute_video.setText(isMuteVideo ? TranslateResource.INSTANCE.getStringResources(R.string.block_video) :
                    TranslateResource.INSTANCE.getStringResources(R.string.open_video));
        }
    }

    /**
     * Toggles in two places, RoomManager's non-PK audio switch and BaseRoomHelper's per-user flag,
     * then re-reads the flag for the label, so the label shows the helper's resulting state.
     */
    private void clickMuteAudio() {
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            if (baseRoomHelper.isCloseUserVolume(user_id)) {
                //恢复该用户的声音
                setHostVolume(false, user_id, false);
                baseRoomHelper.openOrCloseUserVolume(user_id, false);
            } else {
                //屏蔽该用户的声音
                setHostVolume(false, user_id, true);
                baseRoomHelper.openOrCloseUserVolume(user_id, true);
            }
            boolean isMute = RoomController.getInstance().getBaseRoomHelper().isCloseUserVolume(user_id);
            tv_mute_audio.setText(isMute ? TranslateResource.INSTANCE.getStringResources(R.string.turn_on_audio) :
                    TranslateResource.INSTANCE.getStringResources(R.string.shield_audio));
        }
    }

    private void clickFengHao() {
        // The lock view gets the target id parsed as a long.
        PopLockAccountView.getInstance().setUid(Long.parseLong(user_id)).show(activity);
    }

    private void clickTingBo() {
        // Voice rooms get a confirmation that calls stopVoice(); other rooms open the stop-live
        // view with the target id parsed as an int.
        if (RoomController.getInstance().isVoice()) { //停播,区分语音房与直播间
            PopConfirmView.getInstance().setTitle(TranslateResource.INSTANCE.getStringResources(R.string.pop_voice_stop))
                    .setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_whether_voice_stop)).setYesClickListener(v -> stopVoice()).show(activity);
        } else {
            PopStopLiveView.getInstance().setRoomId(Integer.parseInt(user_id)).show(activity);
        }
    }

    /**
     * Stops the target's voice in the RoomManager room, with no retries; the reply goes to
     * showErrorCode.
     */
    private void stopVoice() {
        String apiUrl = ApiUtils.getApiRoomStopVoice("&uid=" + user_id + "&id=" + getRoomId());

        JsonObjectRequest request = new JsonObjectRequest(apiUrl, null, response -> {
            try {
                MySingleton.showErrorCode(activity, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(activity, error));

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));

        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Opens both when both are shielded; otherwise shields whichever of the two is still open.
     */
    private void operateShieldVideoAndAudio() {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager == null) {
            return;
        }
        // For example, with video shielded and audio open, shield is true; video already matches,
        // so only audio is toggled. With both shielded, shield is false and both are toggled open.
        boolean shield = !(roomManager.isShieldPkHostVideo() && roomManager.isShieldPkHostAudio());
        if (roomManager.isShieldPkHostVideo() != shield) {
            operateShieldVideo();
        }
        if (roomManager.isShieldPkHostAudio() != shield) {
            operateShieldAudio();
        }
    }

    /**
     * Toggles PK-host video in RoomManager, refreshes all three shield labels from the resulting
     * flags, then passes the new video state to the PK fragment when one exists.
     */
    private void operateShieldVideo() {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager != null) {
            //切换视屏状态
            roomManager.switchShieldPKHostVideo();
            boolean isShieldVideo = roomManager.isShieldPkHostVideo();
            boolean isShieldAudio = roomManager.isShieldPkHostAudio();
            tv_shield_video.setText(isShieldVideo ? TranslateResource.INSTANCE.getStringResources(R.string.open_video) :
                    TranslateResource.INSTANCE.getStringResources(R.string.block_video));
            tv_shield_audio.setText(isShieldAudio ? TranslateResource.INSTANCE.getStringResources(R.string.turn_on_audio) :
                    TranslateResource.INSTANCE.getStringResources(R.string.turn_off_audio));
            tv_shield_video_and_audio.setText((isShieldVideo && isShieldAudio) ? TranslateResource.INSTANCE.getStringResources(R.string.open_audio_and_video) :
                    TranslateResource.INSTANCE.getStringResources(R.string.close_audio_and_video));
            //通知pk页面
            BaseRoomHelper baseRoomHelper2 = RoomController.getInstance().getBaseRoomHelper();
            if (baseRoomHelper2 != null) {
                PKRoomFragment pkRoomFragment = baseRoomHelper2.getPkRoomFragment();
                if (pkRoomFragment != null) {
                    pkRoomFragment.switchShieldPKHostVideo(isShieldVideo);
                }
            }
        }
    }

    /**
     * Toggles PK-host audio and refreshes the same three labels; unlike the video toggle, it does
     * not notify the PK fragment.
     */
    private void operateShieldAudio() {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager != null) {
            roomManager.switchShieldPKHostAudio();
            boolean isShieldVideo = roomManager.isShieldPkHostVideo();
            boolean isShieldAudio = roomManager.isShieldPkHostAudio();
            tv_shield_video.setText(isShieldVideo ? TranslateResource.INSTANCE.getStringResources(R.string.open_video) :
                    TranslateResource.INSTANCE.getStringResources(R.string.block_video));
            tv_shield_audio.setText(isShieldAudio ? TranslateResource.INSTANCE.getStringResources(R.string.turn_on_audio) :
                    TranslateResource.INSTANCE.getStringResources(R.string.turn_off_audio));
            tv_shield_video_and_audio.setText((isShieldVideo && isShieldAudio) ? TranslateResource.INSTANCE.getStringResources(R.string.open_audio_and_video) :
                    TranslateResource.INSTANCE.getStringResources(R.string.close_audio_and_video));
        }
    }
}
