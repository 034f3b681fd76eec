package com.pelvonor.chat.modules.chatroom.widget;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.android.lkvolley.DefaultRetryPolicy;
import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.common.H5;
import com.pelvonor.chat.config.preference.ImageRes;
import com.pelvonor.chat.customview.PopConfirmView;
import com.pelvonor.chat.customview.PopMenuView;
import com.pelvonor.chat.http.FastJsonRequest;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.Room_User_Info;
import com.pelvonor.chat.model.TalkUserList;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.util.PermissionUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.ToastUtils;
import java.util.Map;

public class VoiceRoomSeatView extends ConstraintLayout implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private long room_id;
    private SimpleDraweeView civ_voice_host_avatar;
    private ImageView iv_voice_host_anim;
    private Map<Integer, TalkUserList.SeatData> seat_map = getSeatMap();
    private MyHandler handler = new MyHandler();

    private void updateSeatMicStatus(int seat, boolean on_status) {
        ImageView seat_state_anim = getSeatView(seat).getSeatStateAnimImg();
        if (on_status) {
            // An attached animation marks the seat as already speaking. Repeated "on" updates
            // therefore leave the running animation alone instead of restarting it every time.
            if (seat_state_anim.getAnimation() == null) {
                getSeatView(seat).getSeatAvatar().getHierarchy().getRoundingParams().setBorderColor(getResources().getColor(R.color.room_mic_used));
                if (seat_state_anim.getVisibility() != VISIBLE) {
                    seat_state_anim.setVisibility(VISIBLE);
                }
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.audio_used_anim);
                seat_state_anim.setAnimation(anim);
                anim.start();
            }
        } else {
            // Seat message ids are 200 + seat, so seats 1 to 8 use 201 to 208 and never collide
            // with the host's 211. Removing the pending message when the mic goes off keeps a
            // stale one from being delivered after the seat has gone quiet.
            handler.removeMessages(200 + seat);
            getSeatView(seat).getSeatAvatar().getHierarchy().getRoundingParams().setBorderColor(getResources().getColor(R.color.transparent));
            if (seat_state_anim.getVisibility() != INVISIBLE) {
                seat_state_anim.setVisibility(INVISIBLE);
            }
            // Cancelling and clearing the animation is what lets the next "on" call pass the null
            // check above and start a fresh one.
            if (seat_state_anim.getAnimation() != null) {
                seat_state_anim.getAnimation().cancel();
                seat_state_anim.setAnimation(null);
            }
        }
    }

    private void updateHostMicStatus(boolean on_status) {
        // If the host avatar or its animation view is not bound, host mic updates are silently
        // ignored.
        if (civ_voice_host_avatar == null || iv_voice_host_anim == null) {
            return;
        }
        if (on_status) {
            // The host animation's visibility serves as its "already speaking" flag, so a repeated
            // "on" call returns here without reloading the animation.
            if (iv_voice_host_anim.getVisibility() == VISIBLE) {
                return;
            }
            civ_voice_host_avatar.getHierarchy().getRoundingParams().setBorderColor(getResources().getColor(R.color.room_mic_used));
            if (iv_voice_host_anim.getVisibility() != VISIBLE) {
                iv_voice_host_anim.setVisibility(VISIBLE);
            }
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.audio_used_anim);
            iv_voice_host_anim.setAnimation(anim);
            anim.start();
        } else {
            handler.removeMessages(211);
            // When idle, the host border turns white30, while seat borders turn transparent.
            civ_voice_host_avatar.getHierarchy().getRoundingParams().setBorderColor(getResources().getColor(R.color.white30));
            if (iv_voice_host_anim.getVisibility() != INVISIBLE) {
                iv_voice_host_anim.setVisibility(INVISIBLE);
            }
            if (iv_voice_host_anim.getAnimation() != null) {
                iv_voice_host_anim.getAnimation().cancel();
                iv_voice_host_anim.setAnimation(null);
            }
        }
    }

    /*
    设置座位的守护或粉丝团图标
     */
    public void setSeatShouhu(int position, String wardLevel, String voiceuidwardlevel) {
        ImageView seat_shouhu = getSeatView(position).getSeatShouHu();
        // Any wardLevel other than exactly "0", including null or empty, takes the ward branch.
        // Only "0" falls through to the fan group icon and then the default icon. The icon is made
        // visible in every branch.
        if (!TextUtils.equals("0", wardLevel)) {
            seat_shouhu.setVisibility(VISIBLE);
            seat_shouhu.setImageResource(ImageRes.getVoiceWardLevel(wardLevel));
        } else {
            if (!TextUtils.isEmpty(voiceuidwardlevel)) {
                seat_shouhu.setVisibility(VISIBLE);
                // voiceuidwardlevel must be numeric here, otherwise Integer.parseInt throws
                // NumberFormatException.
                seat_shouhu.setImageResource(ImageRes.getFansGroupVoiceRoomIcon(Integer.parseInt(voiceuidwardlevel)));
            } else {
                seat_shouhu.setVisibility(VISIBLE);
                seat_shouhu.setImageResource(R.drawable.yy_pt);
            }
        }
    }

    /**
     * Only isShowNum "1" shows the count. numType "1" and "-1" pick the two cap images, and any
     * other value, including null, clears the cap. Hiding also empties the text and resets the tag
     * to 0.
     */
    public void setSeatCapNum(int position, String isShowNum, String num, String numType) {
        ImageView seat_cap = getSeatView(position).getSeatCap();
        TextView seat_cap_num = getSeatView(position).getSeatCapNum();
        View seat_cap_num_layout = getSeatView(position).getSeatCapNumLayout();
        if (TextUtils.equals("1", isShowNum)) {
            if (seat_cap_num_layout.getVisibility() != View.VISIBLE)
                seat_cap_num_layout.setVisibility(View.VISIBLE);
            if (!TextUtils.equals(seat_cap_num.getText(), num)) {
                seat_cap_num.setText(num);
            }
            if (TextUtils.equals("1", numType)) {
                // The tag holds the drawable id last applied, with 0 meaning no image, so the
                // image is only reloaded when the type changes. For example, a tag of 0 with
                // numType "1" sets gj_maozi and stores its id. The tag must only ever hold an
                // Integer, because of the int cast.
                if (seat_cap.getTag() != null) {
                    if ((int) (seat_cap.getTag()) != R.drawable.gj_maozi) {
                        seat_cap.setImageResource(R.drawable.gj_maozi);
                    }
                } else {
                    seat_cap.setImageResource(R.drawable.gj_maozi);
                }
                seat_cap.setTag(R.drawable.gj_maozi);
            } else if (TextUtils.equals("-1", numType)) {
                if (seat_cap.getTag() != null) {
                    if ((int) (seat_cap.getTag()) != R.drawable.dj_maozi) {
                        seat_cap.setImageResource(R.drawable.dj_maozi);
                    }
                } else {
                    seat_cap.setImageResource(R.drawable.dj_maozi);
                }
                seat_cap.setTag(R.drawable.dj_maozi);
            } else {
                if (seat_cap.getTag() != null) {
                    if ((int) (seat_cap.getTag()) != 0) {
                        seat_cap.setImageDrawable(null);
                    }
                } else {
                    seat_cap.setImageDrawable(null);
                }
                seat_cap.setTag(0);
            }
        } else {
            if (seat_cap_num_layout.getVisibility() != View.GONE)
                seat_cap_num_layout.setVisibility(View.GONE);
            if (!TextUtils.equals(seat_cap_num.getText(), ""))
                seat_cap_num.setText("");
            if (seat_cap.getTag() != null) {
                if ((int) (seat_cap.getTag()) != 0) {
                    seat_cap.setImageDrawable(null);
                }
            } else {
                seat_cap.setImageDrawable(null);
            }
            seat_cap.setTag(0);
        }
    }

    public void setUserGameState(ImageView game_state, String ready_state) {
        // ready_state must not be null, because a switch on a null String throws
        // NullPointerException. Unknown values hide the state icon.
        switch (ready_state) {
            case "1"://未准备
                game_state.setImageResource(R.drawable.weizhunbei);
                game_state.setVisibility(VISIBLE);
                break;
            case "2"://已准备
                game_state.setImageResource(R.drawable.yizhunbei);
                game_state.setVisibility(VISIBLE);
                break;
            case "3"://游戏中
                game_state.setImageResource(R.drawable.game_ing);
                game_state.setVisibility(VISIBLE);
                break;
            default:
                game_state.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_host_video_icon:
                clickHostVideoIcon();
                break;
            case R.id.roomTitleEdit:
                pressedRename();
                break;
            case R.id.lock:
                setLockPwd();
                break;
            case R.id.linearLayout_jifen_audience:
                H5.INSTANCE.rankFans(String.valueOf(room_id));
                break;
            case R.id.onlineCountTop:
            case R.id.onlineCount:
                // Any failure while opening the online dialog is caught and printed, so the tap
                // just does nothing.
                try {
                    VoiceRoomOnlineDialog.getInstance().showOnlineDialog(getContext(), getRoomStateInfo(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A seat view is ignored until the map has an entry for it. A uid of 0 marks the seat as
     * empty. Returning true consumes every long click, so no click follows the long press.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.seat1:
                if (seat_map.get(1) != null) {
                    if (seat_map.get(1).getUid() != 0) {
                        onSeatLongClicked(1);
                    } else {
                        onEmptySeatLongClicked(1);
                    }
                }
                break;
            case R.id.seat2:
                if (seat_map.get(2) != null) {
                    if (seat_map.get(2).getUid() != 0) {
                        onSeatLongClicked(2);
                    } else {
                        onEmptySeatLongClicked(2);
                    }
                }
                break;
            case R.id.seat3:
                if (seat_map.get(3) != null) {
                    if (seat_map.get(3).getUid() != 0) {
                        onSeatLongClicked(3);
                    } else {
                        onEmptySeatLongClicked(3);
                    }
                }
                break;
            case R.id.seat4:
                if (seat_map.get(4) != null) {
                    if (seat_map.get(4).getUid() != 0) {
                        onSeatLongClicked(4);
                    } else {
                        onEmptySeatLongClicked(4);
                    }
                }
                break;
            case R.id.seat5:
                if (seat_map.get(5) != null) {
                    if (seat_map.get(5).getUid() != 0) {
                        onSeatLongClicked(5);
                    } else {
                        onEmptySeatLongClicked(5);
                    }
                }
                break;
            case R.id.seat6:
                if (seat_map.get(6) != null) {
                    if (seat_map.get(6).getUid() != 0) {
                        onSeatLongClicked(6);
                    } else {
                        onEmptySeatLongClicked(6);
                    }
                }
                break;
            case R.id.seat7:
                if (seat_map.get(7) != null) {
                    if (seat_map.get(7).getUid() != 0) {
                        onSeatLongClicked(7);
                    } else {
                        onEmptySeatLongClicked(7);
                    }
                }
                break;
            case R.id.seat8:
                if (seat_map.get(8) != null) {
                    if (seat_map.get(8).getUid() != 0) {
                        onSeatLongClicked(8);
                    } else {
                        onEmptySeatLongClicked(8);
                    }
                }
                break;
        }
        return true;
    }

    private void onCloseSeat(int seat) {
        onEmptySeatLongClicked(seat);
    }

    private void onSeatLongClicked(int seat) {
        doSeatUser(seat);
    }

    private void onEmptySeatLongClicked(int seat) {
        // When the room id equals the current user's id, the admin check is skipped and the local
        // menu is shown directly. Everyone else goes through the server check below.
        if (room_id == PreferenceManager.getInstance().getUserId()) {
            onEmptySeatClicked(seat);
            return;
        }
        String url = ApiUtils.getApiUserInfo("shut_up_state|can_close_seat|can_mute_seat|can_kick|can_shut_up|is_admin&created_in=" + CreateInType.ROOM.getValue() + "&created_in_id=" + room_id);
        FastJsonRequest userInfoRequest = new FastJsonRequest<>(url, Room_User_Info.class, (response, errInfo) -> {
            try {
                // Only users the server reports as admin get a menu. Any exception in this
                // callback, including a missing response, is caught and printed, so nothing is
                // shown.
                if (response.getIs_admin() > 0) {
                    final PopMenuView menuView = PopMenuView.getInstance();
                    menuView.setBgColor(R.color.white);
                    menuView.setTextColor(R.color.gray_3);
                    menuView.setLineColor(R.color.gray_f7);
                    menuView.setHasCancelItem(true);
                    TalkUserList.SeatData seatData = seat_map.get(seat);
                    // With no entry for the seat, the menu still opens but holds only the cancel
                    // item.
                    if (seatData != null) {
                        menuView.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_invite_mic), popMenuView -> {
                            VoiceRoomOnlineDialog voiceDialog = VoiceRoomOnlineDialog.getInstance();
                            voiceDialog.showOnlineDialog(getContext(), getRoomStateInfo(), seat);
                            // The listener unregisters itself before dismissing, so it runs once
                            // per open dialog.
                            voiceDialog.setOnClickDistoryedViewListener(() -> {
                                if (voiceDialog.getDialog() != null && voiceDialog.getDialog().isShowing()) {
                                    voiceDialog.setOnClickDistoryedViewListener(null);
                                    voiceDialog.getDialog().dismiss();
                                    voiceDialog.closeDialog();
                                }
                            });
                        });
                        handleData(seat, menuView, seatData);
                    }
                    menuView.show(getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(context, error));
        // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry. With 5000 ms, 3
        // retries and 1.0, attempts time out at 5 s, 10 s, 20 s and 40 s, which is up to four
        // tries.
        userInfoRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(userInfoRequest);

    }

    private void onSeatClicked(int seat) {
        doSeatUser(seat);
    }

    private void onEmptySeatClicked(int seat) {
        if (room_id == PreferenceManager.getInstance().getUserId()) {
            final PopMenuView menuView = PopMenuView.getInstance();
            menuView.setBgColor(R.color.white);
            menuView.setTextColor(R.color.gray_3);
            menuView.setLineColor(R.color.gray_f7);
            menuView.setHasCancelItem(true);
            TalkUserList.SeatData seatData = seat_map.get(seat);
            if (seatData != null) {
                menuView.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_invite_mic), popMenuView -> {
                    VoiceRoomOnlineDialog voiceDialog = VoiceRoomOnlineDialog.getInstance();
                    voiceDialog.showOnlineDialog(getContext(), getRoomStateInfo(), seat);
                    voiceDialog.setOnClickDistoryedViewListener(() -> {
                        if (voiceDialog.getDialog() != null && voiceDialog.getDialog().isShowing()) {
                            voiceDialog.setOnClickDistoryedViewListener(null);
                            voiceDialog.getDialog().dismiss();
                            voiceDialog.closeDialog();
                        }
                    });
                });
                handleData(seat, menuView, seatData);
            }
            menuView.show(context);
        } else {
            // Non-owners tapping an empty seat take it themselves, but only after the voice
            // permission is granted. A refusal does nothing.
            PermissionUtil.INSTANCE.requestPermissions(R.string.start_mic_permission_denied_hint, ActivityPermissionRequest.INSTANCE.getSEND_VOICE(), isGranted -> {
                if (isGranted) {
                    doUpMicBySeat(PreferenceManager.getInstance().getUserId(), seat);
                }
                return null;
            });
        }
    }

    /**
     * A close value of 0 offers "ban this mic", and any other value offers "unseal". The mute
     * value follows the same rule for the mic entries.
     */
    private void handleData(int seat, PopMenuView menuView, TalkUserList.SeatData seatData) {
        if (seatData.getClose() == 0) {
            menuView.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_ban_this_mic), popMenuView -> doRequestCloseSeat(seat));
        } else {
            menuView.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_unseal_this_mic), popMenuView -> doRequestOpenSeat(seat));
        }
        if (seatData.getMute() == 0) {
            menuView.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_ban_mic), popMenuView -> doRequestCloseMic(seat));
        } else {
            menuView.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_unseal_mic), popMenuView -> doRequestOpenMic(seat));
        }
    }

    /*
    禁止和取消麦克风
     */
    public void setMasterMuteMic(boolean ismute) {
        BaseRoomHelper rtcEngine = RoomController.getInstance().getBaseRoomHelper();
        if (rtcEngine != null) {
            rtcEngine.setMuteMic(ismute);
        }

        // Muting always turns the mic off. Unmuting turns it back on only if the engine exists and
        // reports that the user had the mic toggled on.
        if (ismute) {
            toggleMic(false);
        } else {
            if (rtcEngine != null && rtcEngine.isUserMicToggle()) {
                toggleMic(true);
            }
        }
    }

    public void setMuteMic(int seat) {
        boolean ismicon = isMicOn();
        TalkUserList.SeatData seatData = seat_map.get(seat);
        // A seat without an entry leaves both the engine and the mic untouched.
        if (seatData != null) {
            // Here only a mute value of exactly 1 counts as muted. The current mic state is read
            // first, so the mic is toggled only when it differs from the wanted state.
            boolean ismute = (seatData.getMute() == 1);
            BaseRoomHelper rtcEngine = RoomController.getInstance().getBaseRoomHelper();
            if (rtcEngine != null) {
                rtcEngine.setMuteMic(ismute);
            }

            if (ismute) {
                if (ismicon) {
                    toggleMic(false);
                }
            } else {
                if (rtcEngine != null && rtcEngine.isUserMicToggle()) {
                    if (!ismicon) {
                        toggleMic(true);
                    }
                }
            }
        }
    }

    /**
     * Returns the first seat whose uid matches, or -1 when the user holds no seat. Passing 0
     * matches an empty seat, since empty seats carry uid 0.
     */
    public int getUserSeat(long uid) {
        for (Map.Entry<Integer, TalkUserList.SeatData> seatDataEntry : seat_map.entrySet()) {
            int seat = seatDataEntry.getKey();
            TalkUserList.SeatData seatData = seat_map.get(seat);
            if (seatData != null && seatData.getUid() == uid) {
                return seat;
            }
        }
        return -1;
    }

    private void doRequestCloseSeat(final int seat) {
        String apiFollowSend = ApiUtils.getApiRoomCloseSeat("&id=" + room_id + "&seat=" + seat);
        // The response is only passed to showErrorCode. seat_map is not changed here, so the
        // seat's displayed state updates only when the map itself is updated.
        JsonObjectRequest request = new JsonObjectRequest(apiFollowSend, null, response -> {
            try {
                MySingleton.showErrorCode(getContext(), response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(context, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void doRequestOpenSeat(final int seat) {
        String apiFollowSend = ApiUtils.getApiRoomOpenSeat("&id=" + room_id + "&seat=" + seat);
        JsonObjectRequest request = new JsonObjectRequest(apiFollowSend, null, response -> {
            try {
                MySingleton.showErrorCode(getContext(), response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(context, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void doRequestCloseMic(final int seat) {
        String apiFollowSend = ApiUtils.getApiRoomCloseMic("&id=" + room_id + "&seat=" + seat);
        JsonObjectRequest request = new JsonObjectRequest(apiFollowSend, null, response -> {
            try {
                MySingleton.showErrorCode(getContext(), response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(context, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void doRequestOpenMic(final int seat) {
        String apiFollowSend = ApiUtils.getApiRoomOpenMic("&id=" + room_id + "&seat=" + seat);
        JsonObjectRequest request = new JsonObjectRequest(apiFollowSend, null, response -> {
            try {
                MySingleton.showErrorCode(getContext(), response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(context, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    public void doRequestKickOutByList(final long uid) {
        PopConfirmView.getInstance()
                .setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_kick_out))
                .setYesClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The seat is looked up when the user confirms, not when the dialog opens,
                        // so a seat change in between is picked up.
                        doRequestKickOut(uid, getUserSeat(uid));
                    }
                })
                .show(context);
    }

    public boolean isUserOnSeat(long uid) {
        return getUserSeat(uid) != -1;
    }

    private void doRequestKickOut(final long uid, int seat) {
        String param = "&uid=" + uid + "&id=" + room_id;
        // Seat numbers start at 1, so the -1 returned for a user with no seat sends the kick
        // without a seat parameter.
        if (seat > 0) {
            param += "&seat=" + seat;
        }
        String url = ApiUtils.getApiRoomKick(param);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                // Success is a case-insensitive "ok" status. A missing status or error field
                // throws JSONException, which is caught and printed.
                if (response.getString("status").equalsIgnoreCase("ok")) {
                    ToastUtils.getInstance().showToast(context, TranslateResource.INSTANCE.getStringResources(R.string.pop_kick_out_success), 0).show();
                    // The online list is refreshed only while its dialog is showing.
                    if (VoiceRoomOnlineDialog.getInstance().getDialog() != null && VoiceRoomOnlineDialog.getInstance().getDialog().isShowing()) {
                        VoiceRoomOnlineDialog.getInstance().kickUserRefresh(uid);
                    }
                } else {
                    String err_code = response.getString("err_code");
                    String err_msg = response.getString("err_msg");
                    // For a uid_or_token_err error code, no toast is shown.
                    if (!err_code.equalsIgnoreCase("uid_or_token_err")) {
                        ToastUtils.getInstance().showToast(context, err_msg, 0).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(context, error));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * stopVoice runs only after the user confirms. Cancelling leaves the voice running.
     */
    private void confirmStopVoice(final long uid) {
        PopConfirmView.getInstance()
                .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.pop_voice_stop))
                .setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_whether_voice_stop))
                .setYesClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopVoice(uid);
                    }
                }).show(context);
    }
}
