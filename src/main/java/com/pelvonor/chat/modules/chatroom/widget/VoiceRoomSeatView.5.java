package com.pelvonor.chat.modules.chatroom.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.android.lkvolley.DefaultRetryPolicy;
import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.common.H5;
import com.pelvonor.chat.customview.PopLockAccountView;
import com.pelvonor.chat.customview.PopMenuView;
import com.pelvonor.chat.http.FastJsonRequest;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.Room_User_Info;
import com.pelvonor.chat.model.TalkUserList;
import com.pelvonor.chat.model.User;
import com.pelvonor.chat.modules.chatroom.module.UserInfoPopwindow2;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.widgets.AlertDialog;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.ToastUtils;
import java.util.Map;

/**
 * Seat area of a voice room. It builds per-user action menus from server permission flags.
 */
public class VoiceRoomSeatView extends ConstraintLayout implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private long room_id;
    /**
     * Field initializers run before any constructor body, so getSeatMap() is called while context
     * and room_id still hold their defaults. The map is keyed by seat index, the same value passed
     * around as count.
     */
    private Map<Integer, TalkUserList.SeatData> seat_map = getSeatMap();
    public int layoutMode = -1;

    private void stopVoice(long uid) {
        String url = ApiUtils.getApiRoomStopVoice("&uid=" + uid + "&id=" + this.room_id);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                MySingleton.showErrorCode(this.context, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(this.context, error));
        // 5000 ms timeout with zero retries, so a stop request is sent once. The other requests
        // here allow 3 retries with backoff multiplier 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }
    
    /**
     * isTempMute does not change the request URL. It only picks which success toast is shown.
     * Callers pass the target state, the negation of the current shut_up_state.
     */
    private void setTempMute(boolean isTempMute, long uid) {
        String url = ApiUtils.getApiRoomShutUp("&uid=" + uid + "&id=" + this.room_id);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                // Any other status is reported with err_msg, except err_code "uid_or_token_err",
                // which shows no toast. A missing key makes getString throw, and the catch below
                // logs it.
                if (response.getString("status").equalsIgnoreCase("ok")) {
                    ToastUtils.getInstance().showToast(this.context, isTempMute ? TranslateResource.INSTANCE.getStringResources(R.string.ban_talk_success) : TranslateResource.INSTANCE.getStringResources(R.string.has_cancel_ban_talk));
                } else {
                    String errCode = response.getString("err_code");
                    String errMsg = response.getString("err_msg");
                    if (!errCode.equalsIgnoreCase("uid_or_token_err")) {
                        ToastUtils.getInstance().showToast(this.context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(this.context, error));
        // 5000 ms timeout, 3 retries, backoff multiplier 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Unlike setTempMute, isAdmin is the current state. Callers pass getIs_admin() > 0, so true
     * shows the "unset" message and false shows the "set" message.
     */
    private void setAdmin(boolean isAdmin, long uid) {
        String url = ApiUtils.getApiRoomSetAdmin("&uid=" + uid + "&id=" + this.room_id);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                if (response.getString("status").equalsIgnoreCase("ok")) {
                    ToastUtils.getInstance().showToast(context, isAdmin ? TranslateResource.INSTANCE.getStringResources(R.string.unset_admin_success) : TranslateResource.INSTANCE.getStringResources(R.string.set_admin_success), Toast.LENGTH_SHORT).show();
                } else {
                    String errCode = response.getString("err_code");
                    String errMsg = response.getString("err_msg");
                    if (!errCode.equalsIgnoreCase("uid_or_token_err")) {
                        ToastUtils.getInstance().showToast(context, errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(this.context, error));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Kick and video-icon callbacks from the popup are routed back into this view.
     */
    public void showUserInfoPopWindow(String uid, String nickname, String avatar, TalkUserList.SeatData seatData) {
        RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper()
                .showUserInfoPopWindow(uid, nickname, avatar, null, seatData,new UserInfoPopwindow2.OnOperateListener(){
            @Override
            public void onDoRequestKickOutByList(long uid) {
                VoiceRoomSeatView.this.doRequestKickOutByList(uid);
            }

            @Override
            public void onClickVideoIcon(int position) {
                VoiceRoomSeatView.this.clickVideoIcon(position);
            }
        });
    }

    /**
     * A plain tap is treated as not being a mic request.
     */
    public void doOperaUser(long uid) {
        doOperaUser(uid, false);
    }

    /**
     * Tapping yourself does nothing. The menu is built in order: nickname header, gift, homepage,
     * mic action, then the permission-gated items.
     */
    public void doOperaUser(long uid, boolean isUpMicRequest) {
        if (uid == PreferenceManager.getInstance().getUserId())
            return;
        // The field list and the query parameters travel in one argument. The pipe-separated names
        // come first, then the "&uid=..." pairs are appended.
        String url = ApiUtils.getApiUserInfo("nickname|avatar|can_kick|can_shut_up|shut_up_state|is_admin|can_stop_live|can_lock|can_invite_talk&uid=" + uid + "&created_in=" + CreateInType.ROOM.getValue()  + "&created_in_id=" + this.room_id);
        FastJsonRequest<Room_User_Info> fastJsonRequest = new FastJsonRequest<>(url, Room_User_Info.class, (response, headers) -> {
            try {
                final PopMenuView pmv = PopMenuView.getInstance();
                pmv.setBgColor(R.color.dialog_sign_task_bg);
                pmv.setTextColor(R.color.white);
                pmv.setLineColor(R.color.black30);
                pmv.setHasCancelItem(true);
                // Header row showing the nickname. Its click handler is empty, so it acts only as
                // a title.
                pmv.addMenu(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, OtherUtils.dpToPx(30), 12, OtherUtils.dpToPx(0), R.color.gray_9, response.getNickname(), view -> {
                });
                pmv.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_send_gift), view -> {
                    // The online-list dialog is closed before the gift view opens.
                    VoiceRoomOnlineDialog.getInstance().closeDialog();
                    showGiftView(uid, response.getNickname(), response.getAvatar());
                });
                pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.view_his_page), view -> {
                    Intent homepage_intent = new Intent(context, HomepageActivity.class);
                    // HomepageActivity receives the uid as an int extra.
                    homepage_intent.putExtra("uid", (int) uid);
                    context.startActivity(homepage_intent);
                });
                        if (isUpMicRequest) {
                            // For a mic request, the anchor may always approve. Anyone else needs
                            // can_invite_talk from the user-info response.
                            if (RoomController.getInstance().isAnchor() || response.isCan_invite_talk()) {
                                pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.agree_on_mic), view -> agreeUserUpMic(uid));
                            }
                        } else {
                            // -1 from getUserSeat means the user holds no seat. Invites are also
                            // withheld from the owner, whose uid equals room_id.
                            if (getUserSeat(uid) == -1 && response.isCan_invite_talk() && uid != this.room_id){
                                pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_invite_mic), view -> {
                                    ToastUtils.getInstance().showToast(this.context, TranslateResource.INSTANCE.getStringResources(R.string.room_speak_up_to_speak_invite), Toast.LENGTH_LONG).show();
                                    inviteMic(uid);
                                });
                            }
                        }

                        // room_id is compared with the current user id, so the room id is the
                        // owner's uid. Only the owner gets the admin toggle.
                        if (this.room_id == PreferenceManager.getInstance().getUserId()) {
                                pmv.addMenu(response.getIs_admin() > 0 ? TranslateResource.INSTANCE.getStringResources(R.string.manager_cancel) : TranslateResource.INSTANCE.getStringResources(R.string.manager_set), view -> setAdmin(response.getIs_admin() > 0, uid));
                        }
                        if (response.isCan_shut_up()) {
                            // shut_up_state > 0 means the user is currently muted. The click sends
                            // the opposite as the target state.
                            boolean isTempMute = response.getShut_up_state() > 0;
                            pmv.addMenu(isTempMute ? TranslateResource.INSTANCE.getStringResources(R.string.cancel_ban_talk) : TranslateResource.INSTANCE.getStringResources(R.string.ban_talk), v -> setTempMute(!isTempMute, uid));
                        }
                        if (response.isCan_kick()) {
                            pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.kick_room), view -> doRequestKickOutByList(uid));
                        }

                // These colors replace the ones set before the items were added. What applies at
                // show() is what was set last.
                pmv.setBgColor(R.color.voice_room_widget_background_color)
                        .setLineColor(R.color.gray_3)
                        .show(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(this.context, error));
        fastJsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(fastJsonRequest);
    }



    /**
     * A seat with no data, or with data but no user, is an empty seat and ignores the tap.
     */
    private void doSeatUser(int count) {
        final TalkUserList.SeatData seatData = seat_map.get(count);
        if (seatData == null) {
            return;
        }
        final TalkUserList.SeatData.User seatDataUser = seatData.getUser();
        if (seatDataUser == null) {
            return;
        }
        // Seats held by other users open the shared user-info popup. Only the current user's own
        // seat builds a menu here from a fresh user-info request.
        if (seatData.getUid() != PreferenceManager.getInstance().getUserId()) {
            showUserInfoPopWindow(String.valueOf(seatData.getUid()), seatDataUser.getNickname(), seatDataUser.getAvatar(), seatData);
        } else {
            final long uid = seatData.getUid();
            String url = ApiUtils.getApiUserInfo("shut_up_state|can_close_seat|can_mute_seat|can_kick|can_shut_up|is_admin|can_stop_voice&uid=" + uid+"&created_in="+CreateInType.ROOM.getValue() + "&created_in_id=" + this.room_id);
            FastJsonRequest<Room_User_Info> fastJsonRequest = new FastJsonRequest<>(url, Room_User_Info.class, (response, headers) -> {
                try {
                    PopMenuView pmv = PopMenuView.getInstance();
                    pmv.setBgColor(R.color.white);
                    pmv.setTextColor(R.color.gray_3);
                    pmv.setLineColor(R.color.gray_f7);
                    pmv.setHasCancelItem(true);
                    if (seatDataUser.getNickname() != null) {
                        pmv.addMenu(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, OtherUtils.dpToPx(25), 12, 0, R.color.gray_9, seatDataUser.getNickname(), view -> {
                        });
                    }
                    // Without room state info, no video items are added.
                    if (this.getRoomStateInfo() != null) {
                        if (!(seatData.getUid() == PreferenceManager.getInstance().getUserId())) {
//                对方有视频信息
                            if (1 == seatData.getVideo()) {
                                pmv.addMenu(TextUtils.equals(getCurrentPlayingVideoStreamID(), seatData.getStream_id()) ? TranslateResource.INSTANCE.getStringResources(R.string.close_his_video) : TranslateResource.INSTANCE.getStringResources(R.string.open_his_video),
                                        view -> {
                                            // layoutMode 2 blocks video toggling and shows a hint
                                            // dialog instead. Any other value, including the
                                            // initial -1, allows it.
                                            if (layoutMode != 2) {
                                                clickVideoIcon(count);
                                            } else {
                                                AlertDialog.Builder(getContext()).setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint)).setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game_no_video)).build().show();
                                            }
                                        });
                            }
                        } else {
//                        自己，显示开关视频
                            if ("1".equals(getRoomStateInfo().getTalk_video())) {
                                pmv.addMenu(isMyVideoPlaying() ? TranslateResource.INSTANCE.getStringResources(R.string.close_video) : TranslateResource.INSTANCE.getStringResources(R.string.open_video),
                                        view -> {
                                            if (layoutMode != 2) {
                                                switchVideo(count);
                                            } else {
                                                AlertDialog.Builder(getContext()).setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint)).setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game)).build().show();
                                            }
                                        });
                            }
                        }
                    }
                    pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.clear_current_value), view -> clearNum(count));

                    if (this.room_id != PreferenceManager.getInstance().getUserId() && seatData.getUid() == PreferenceManager.getInstance().getUserId()) {
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.off_mic), view -> closeUserMic(PreferenceManager.getInstance().getUserId()));
                    } else {
                        pmv.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_send_gift), view -> showGiftView(seatData.getUid(), seatDataUser.getNickname(), seatDataUser.getAvatar()));
                    }
                    if(seatData.getUid() == PreferenceManager.getInstance().getUserId()){
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_package), view -> {
                            BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
                            // If either the helper or its activity is null, the audio-effect item
                            // does nothing.
                            if(baseRoomHelper!=null) {
                                Activity activity = baseRoomHelper.getActivity();
                                if (activity != null) {
                                    // The first flag is true for non-anchors. The second passes
                                    // the current mic state. The music id chosen on dismiss is
                                    // stored in RoomController.
                                    new AudioEffectDialog(activity).show(activity, !RoomController.getInstance().isAnchor(), RoomController.getInstance().getBaseRoomHelper().isMicOn(), new AudioEffectDialog.mDialogListener() {
                                        @Override
                                        public void onDismiss(int musicID) {
                                            RoomController.getInstance().setCurrentMusicID(musicID);
                                        }
                                    });
                                }
                            }
                        });
                    }else {
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.view_his_page), view -> {
                            Intent intent = new Intent(getContext(), HomepageActivity.class);
                            intent.putExtra("uid", (int) seatData.getUid());
                            context.startActivity(intent);
                        });
                    }

                    if (response.isCan_mute_seat()) {
                        // A mute value of 1 means the seat mic is sealed, so the unseal action is
                        // offered. Any other value offers the ban.
                        if (seatData.getMute() == 1) {
                            pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_unseal_mic), view -> doRequestOpenMic(count));
                        } else {
                            pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_ban_mic), view -> doRequestCloseMic(count));
                        }
                    }
                    if (response.isCan_kick()) {
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.kick_out_from_room), view -> doRequestKickOutByList(uid));
                    }
                    if (this.room_id == PreferenceManager.getInstance().getUserId()) {
                        pmv.addMenu(response.getIs_admin() > 0 ? TranslateResource.INSTANCE.getStringResources(R.string.manager_cancel) : TranslateResource.INSTANCE.getStringResources(R.string.manager_set), view -> setAdmin(response.getIs_admin() > 0, uid));
                    }
                    if (response.isCan_close_seat()) {
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_ban_this_mic), view -> doRequestCloseSeat(count));
                    }
                    if (response.isCan_shut_up()) {
                        boolean isTempMute = response.getShut_up_state() > 0;
                        pmv.addMenu(isTempMute ? TranslateResource.INSTANCE.getStringResources(R.string.cancel_ban_talk) : TranslateResource.INSTANCE.getStringResources(R.string.ban_talk), v -> setTempMute(!isTempMute, uid));
                    }
                    if (response.isCan_stop_voice()) {
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_chat_suspend), view -> confirmStopVoice(uid));
                    }
                    pmv.show(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, error -> MySingleton.showVolleyError(context, error));
            fastJsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
            MySingleton.getInstance().addToRequestQueue(fastJsonRequest);
        }

    }

    private void clearNum(int count) {
        String url = ApiUtils.getApiRoomClearFigure("&room_id=" + getRoomId());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
            try {
                MySingleton.showErrorCode(getContext(), response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(getContext(), error));
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Menu about the host. The host's uid is room_id, and only can_lock and can_stop_voice are
     * requested.
     */
    private void userOperateHost() {
        String url = ApiUtils.getApiUserInfo("can_lock|can_stop_voice&uid="+this.room_id +"&created_in="+CreateInType.ROOM.getValue() + "&created_in_id="+this.room_id);
        FastJsonRequest<Room_User_Info> fastJsonRequest = new FastJsonRequest<>(url, Room_User_Info.class,
                (response, headers) -> {
                    try {
                        PopMenuView pmv = PopMenuView.getInstance();
                        pmv.setBgColor(R.color.white);
                        pmv.setTextColor(R.color.gray_3);
                        pmv.setLineColor(R.color.gray_f7);
                        pmv.setHasCancelItem(true);
                        // getRoomStateInfo() is dereferenced without a check. If it returns null,
                        // the exception is caught below and no menu appears.
                        pmv.addMenu(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, OtherUtils.dpToPx(30), 12, OtherUtils.dpToPx(0), R.color.gray_9, getRoomStateInfo().getNickname(), view -> {
                        });
                        
                        if (response.isCan_lock()) {
                            pmv.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.block_account), view -> {
                                // A failure while looking up the activity or opening the lock view
                                // is only logged. The menu click then does nothing visible.
                                try {
                                    Activity activity = RoomController.getInstance().getBaseRoomHelper().getActivity();
                                    PopLockAccountView.getInstance().setUid(this.room_id).show(activity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                        if (response.isCan_stop_voice()) {
                            pmv.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.text_stop_live), view -> confirmStopVoice(this.room_id));
                        }
                        pmv.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_send_gift), view -> showGiftView(this.room_id, getRoomStateInfo().getNickname(), getRoomStateInfo().getAvatar()));
                        // Both the pay-ward item and the fans-rank item need getChannelCheck() ==
                        // 0. The rank item also needs show_income > 0.
                        if (PreferenceManager.getInstance().getChannelCheck() == 0) {
                            pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.pay_ward), view -> H5.INSTANCE.store("", String.valueOf(room_id)));
                        }
                        if (getRoomStateInfo().getShow_income() > 0 && PreferenceManager.getInstance().getChannelCheck() == 0) {
                            pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.fans_rank), view -> startRoomRankActivity());
                        }
                        pmv.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.room_speak_check_personal), view -> {
                            Intent homepage_intent = new Intent(context, HomepageActivity.class);
                            homepage_intent.putExtra("uid", (int) this.room_id);
                            context.startActivity(homepage_intent);
                        });

                        pmv.show(getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> MySingleton.showVolleyError(context, error));
        fastJsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(fastJsonRequest);
    }

    /**
     * Every path calls hostOperateHostIsShow exactly once. Gender 2 skips the request and passes
     * true. A parse failure or a network error falls back to false.
     */
    public void hostOperateHost() {
        if (PreferenceManager.getInstance().getUserGender() == 2) {
            hostOperateHostIsShow(true);
        } else {
            String url = ApiUtils.getApiUserInfo("is_show");
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, response -> {
                try {
                    // Only is_show == 1 counts as shown. Any other value, or a missing field,
                    // yields false.
                    User user = JSON.parseObject(response.toString(), User.class);
                    hostOperateHostIsShow(user.getIs_show() == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure hides the item, the same as a network error.
                    hostOperateHostIsShow(false);
                }
            }, error -> {
                // This error path shows no Volley error toast, unlike the other requests here. It
                // only hides the item by passing false.
                hostOperateHostIsShow(false);
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
            MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
        }
    }

}
