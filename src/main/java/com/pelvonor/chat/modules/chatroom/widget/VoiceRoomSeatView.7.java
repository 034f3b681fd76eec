package com.pelvonor.chat.modules.chatroom.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.android.lkvolley.DefaultRetryPolicy;
import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.common.H5;
import com.pelvonor.chat.customview.PopMenuView;
import com.pelvonor.chat.http.FastJsonRequest;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.TalkUserList;
import com.pelvonor.chat.model.User;
import com.pelvonor.chat.modules.chatroom.model.chatEntity.CommonChatEntity;
import com.pelvonor.chat.modules.chatroom.model.chatEntity.RoomMotionEntity;
import com.pelvonor.chat.modules.chatroom.module.ChatRoomMemberList;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.room.manager.RoomManager;
import com.pelvonor.chat.modules.widgets.AlertDialog;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.common.log.Log;
import com.tencent.qcloud.timchat.ui.ChatBackgroundActivity;
import java.util.Map;

/**
 * Seat panel of a voice room: the host avatar plus audience seats 1 to 8, with video icons, motion
 * effects and the room settings menu.
 */
public class VoiceRoomSeatView extends ConstraintLayout implements View.OnClickListener, View.OnLongClickListener {

    public static final String TAG;

    private Context context;

    private SeatView seat1;

    private SimpleDraweeView civ_voice_host_avatar;

    private android.widget.ImageView iv_host_video_icon;

    private VoiceRoomMotionView voice_host_motion;

    private String currentAccumulationCount;

    private long room_id;
    private DragonBall2 dragonBall;

    private String myUserGameState, hostUserGameState;

    /**
     * Keys are seat numbers, -1 for the host and 1 to 8 for the audience; an empty seat maps to
     * null.
     */
    private Map<Integer, TalkUserList.SeatData> seat_map = getSeatMap();

    /**
     * Stays -1 until set. In mode 1 the voice background comes back after video ends. In mode 2
     * the host menu shows a dialog instead of switching to live or changing the background.
     */
    public int layoutMode = -1;

    public void setMotion(String motion, String from_name, String from_id) {
        CommonChatEntity.UIType type = RoomController.getInstance().isVoice() ? CommonChatEntity.UIType.AUDIO : CommonChatEntity.UIType.VIDEO;
        // Motion from the host is matched against the room id, case-insensitively; any other
        // sender is looked up among the seats by uid.
        String target_ID = new RoomMotionEntity(type, from_name, from_id).getCreated_by();
        //如果不是主播，是观众
        if (target_ID.equalsIgnoreCase(getRoomId()) == false) {
            //去里面找到哪一个观众
            for (Map.Entry<Integer, TalkUserList.SeatData> entry : seat_map.entrySet()) {
                int seat = entry.getKey();
                TalkUserList.SeatData data = entry.getValue();
                // uid is turned into a string to compare with the sender id; the loop stops at the
                // first match, so only one seat plays the motion.
                if (String.valueOf(data.getUid()).equalsIgnoreCase(target_ID)) {
                    VoiceRoomMotionView voiceRoomMotionView = getSeatView(seat).getSeatVoiceMotion();
                    if (voiceRoomMotionView != null) {
                        voiceRoomMotionView.setMotion(motion, from_name, from_id);
                    }
                    break;
                }
            }
        } else {
            //否则找到的主播ID
            if (voice_host_motion != null) {
                voice_host_motion.setMotion(motion, from_name, from_id);
            }
        }
    }

    public void resetMotionView() {
        Log.v(TAG, "resetMotionView");
        if (voice_host_motion != null) {
            voice_host_motion.reset(false);
        }
        // Seats run from 1 to 8 inclusive; the host motion is reset separately above.
        for (int i = 1; i < 9; i++) {
            resetSeatMotion(i, false);
        }
    }

    /**
     * @param seat
     * @param autoMoveCircle 是否自动旋转小球
     */
    private void resetSeatMotion(int seat, boolean autoMoveCircle) {
        SeatView seatView = getSeatView(seat);
        if (seatView == null) {
            return;
        }
        VoiceRoomMotionView voiceHostMotion = seatView.getSeatVoiceMotion();
        if (voiceHostMotion != null) {
            voiceHostMotion.reset(autoMoveCircle);
        }
    }

    /**
     * 自己是否正在播放视频
     *
     * @return
     */
    private boolean isMyVideoPlaying() {
        boolean isPlaying = false;
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            isPlaying = baseRoomHelper.isVideoPlaying();
        }
        return isPlaying;
    }

    //参数seat=-1的时候是主播，1-8是观众
    public void switchVideo(int seat) {
        // Toggles on whether any video is playing, not on the given seat; the seat (-1 host, 1 to
        // 8 audience) is only passed on.
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            if (baseRoomHelper.isVideoPlaying()) {
                baseRoomHelper.endVideo(seat);
            } else {
                baseRoomHelper.startVideo(seat);
            }
        }
    }

    /**
     * 主播正在播放视频
     *
     * @return
     */
    private boolean isHostVideoPlaying() {
        boolean isPlaying = false;
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        String hostStreamId;
        if (roomManager != null) {
            hostStreamId = getHostStreamId();
            //判断主播和观众是否相同
            isPlaying = isEqualsStreamId(roomManager.getCurrentPlayingVideoStreamID(), hostStreamId);
        }
        return isPlaying;
    }

    /**
     * 当前正在播放的ID
     *
     * @return
     */
    private String getCurrentPlayingVideoStreamID() {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        // Starts as "" so that, without a RoomManager, no stream counts as playing and the
        // background check sees an empty id.
        String streamID = "";
        if (roomManager != null) {
            streamID = roomManager.getCurrentPlayingVideoStreamID();
        }
        return streamID;
    }

    //取出对应麦序上的“STREAM ID”
    private String getStreamIdBySeat(int seat) {
        if (seat_map == null) {
            return null;
        }
        if (seat_map.get(seat) == null) {
            return null;
        }
        return seat_map.get(seat).getStream_id();
    }

    private String getUidBySeat(int seat) {
        if (seat_map == null) {
            return null;
        }
        if (seat_map.get(seat) == null) {
            return null;
        }
        TalkUserList.SeatData seatData = seat_map.get(seat);
        if (seatData == null) {
            return null;
        }
        return String.valueOf(seatData.getUid());
    }

    /**
     * 每个图标的点击
     *
     * @param seat -1：主播，1-8观众
     */
    public void clickVideoIcon(int seat) {
        if (seat_map == null) {
            return;
        }
        if (seat_map.get(seat) == null) {//空麦位
            return;
        }

        // Our own seat toggles publishing; any other occupied seat toggles playback of that seat's
        // stream.
        long uid = seat_map.get(seat).getUid();
        if (uid == PreferenceManager.getInstance().getUserId()) {//点击了自己

            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                boolean isShowPublishingVideo = roomManager.isShowPublishingVideo();
                // If our publish preview is not shown yet, start publishing, show the "close" icon
                // on our seat and reset the icons of the other seats.
                if (!isShowPublishingVideo) {
                    roomManager.startVideo();
                    getSeatView(seat).getSeatImgVideoIcon().setImageResource(R.drawable.icon_guanshipin);
                    changeOtherVideoIcon(seat);
                } else {
                    switchVideo(seat);//自己播放或关闭
                }
            }
        } else {
            //点击观众
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                String streamIdBySeat = getStreamIdBySeat(seat);//取出麦位上的STREAM ID
                String currentPlayingVideoStreamID = getCurrentPlayingVideoStreamID();//获取当前播放的STREAM ID
                String uidBySeat = getUidBySeat(seat);
                // If this seat's stream is already playing, the current publish-preview flag is
                // passed through; otherwise true is passed to open the video interaction with this
                // seat.
                boolean equalsStreamId = isEqualsStreamId(currentPlayingVideoStreamID, streamIdBySeat);//上面两个是否相等
                //切换视频播放或者关闭互动，用户ID，视频流ID，true打开视频互动
                if (equalsStreamId) {
                    roomManager.switchVideoPlay(uidBySeat, streamIdBySeat, roomManager.isShowPublishingVideo());
                } else {
                    //点击流和自己流不相等
                    roomManager.switchVideoPlay(uidBySeat, streamIdBySeat, true);
                }

                //是否相等，显示指定的图标
                String playingVideoStreamID = roomManager.getCurrentPlayingVideoStreamID();
                equalsStreamId = isEqualsStreamId(playingVideoStreamID, streamIdBySeat);
                getSeatView(seat).getSeatImgVideoIcon().setImageResource(equalsStreamId ? R.drawable.icon_guanshipin : R.drawable.icon_kaishipin);
                if (equalsStreamId) {
                    changeOtherVideoIcon(seat);
                }

                //房间Bg处理， 两种方式关闭视频：结束视频播放，和这个点击图标方式
                if (TextUtils.isEmpty(playingVideoStreamID)
                        && !roomManager.isPublishingVideo()) {
                    if (layoutMode == 1) {
                        showVoiceRoomBG();
                    }
                } else {
                    hideVoiceRoomBG();
                }
            }
        }
    }

    public void clickHostVideoIcon() {
        // room_id is compared with our own user id to tell whether the viewer is the host.
        if (room_id == PreferenceManager.getInstance().getUserId()) {//点击了自己
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                boolean isShowPublishingVideo = roomManager.isShowPublishingVideo();
                if (!isShowPublishingVideo) {
                    roomManager.startVideo();
                    iv_host_video_icon.setImageResource(R.drawable.icon_guanshipin);
                    changeOtherVideoIcon(-1);
                } else {
                    switchVideo(-1);
                }
            }
        } else {
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                String hostStreamId = getHostStreamId();
                String hostUid = getHostUid();
                String playingVideoStreamID = getCurrentPlayingVideoStreamID();
                if (isEqualsStreamId(playingVideoStreamID, hostStreamId)) {
                    roomManager.switchVideoPlay(hostUid, hostStreamId, roomManager.isShowPublishingVideo());
                } else {
                    roomManager.switchVideoPlay(hostUid, hostStreamId, true);
                }

                String playingVideoStreamID2 = roomManager.getCurrentPlayingVideoStreamID();
                boolean equalsStreamId2 = isEqualsStreamId(playingVideoStreamID2, hostStreamId);
                iv_host_video_icon.setImageResource(equalsStreamId2 ? R.drawable.icon_guanshipin : R.drawable.icon_kaishipin);
                if (equalsStreamId2) {
                    changeOtherVideoIcon(-1);
                }

                if (TextUtils.isEmpty(playingVideoStreamID2)
                        && !roomManager.isPublishingVideo()) {
                    if (layoutMode == 1) {
                        showVoiceRoomBG();
                    }
                } else {
                    hideVoiceRoomBG();
                }
            }
        }
    }

    /**
     * 我正在播放视频
     *
     * @param seat       麦位
     * @param isPlayTrue
     */
    public void changeMyVideoIcon(int seat, boolean isPlayTrue) {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager != null) {
            // Seat -1 is the host; the host icon is updated here and the seat icons by
            // changeOtherVideoIcon.
            if (seat == -1) {
                if (isPlayTrue) {
                    roomManager.showSmallViewPublish();
                    iv_host_video_icon.setImageResource(R.drawable.icon_guanshipin);
                } else {
                    iv_host_video_icon.setImageResource(R.drawable.icon_kaishipin);
                }
                changeOtherVideoIcon(-1);
            } else {
                ImageView seatImgVideoIcon = getSeatView(seat).getSeatImgVideoIcon();
                if (isPlayTrue) {
                    roomManager.showBackViewLive();
                    seatImgVideoIcon.setImageResource(R.drawable.icon_guanshipin);
                } else {
                    seatImgVideoIcon.setImageResource(R.drawable.icon_kaishipin);
                }
                changeOtherVideoIcon(seat);
            }
        }
    }

    /**
     * 除开自己，更换图标
     *
     * @param seat
     */
    public void changeOtherVideoIcon(int seat) {
        // Any seat other than the host (-1) resets the host icon to "open"; when seat is -1 the
        // host icon is left as the caller set it.
        if (seat != -1) {
            iv_host_video_icon.setImageResource(R.drawable.icon_kaishipin);
        }

        if (seat_map == null) {
            return;
        }

        for (Map.Entry<Integer, TalkUserList.SeatData> entry : seat_map.entrySet()) {
            Integer seat_i = entry.getKey();
            // seat_i is an Integer and seat an int, so seat_i is unboxed and compared by value;
            // the seat that was just switched keeps its icon.
            if (seat_i != seat) {
                RoomManager roomManager = RoomController.getInstance().getRoomManager();
                if (roomManager != null) {
                    String playingVideoStreamID = roomManager.getCurrentPlayingVideoStreamID();
                    boolean equalsStreamId = isEqualsStreamId(playingVideoStreamID, seat_map.get(seat_i).getStream_id());
                    // Resets this seat's icon to "open" when its stream is not the one playing, or
                    // when our own publish preview is shown while publishing, since the preview
                    // takes the video slot.
                    if (!equalsStreamId
                            || roomManager.isShowPublishingVideo() && roomManager.isPublishingVideo()) {
                        getSeatView(seat_i).getSeatImgVideoIcon().setImageResource(R.drawable.icon_kaishipin);
                    }
                }
            }
        }
    }

    /**
     * 判断两个字符串是否相同
     *
     * @param string1
     * @param string2
     * @return
     */
    private boolean isEqualsStreamId(String string1, String string2) {
        // Null or empty ids never match, so an empty current stream never marks a seat or the host
        // as playing.
        return !TextUtils.isEmpty(string1)
                && !TextUtils.isEmpty(string2)
                && string1.equals(string2);
    }

    private boolean setVideoIcon(TalkUserList.SeatData seatData) {

        int seat = seatData.getSeat();
        String stream_id = seatData.getStream_id();
        String uid = String.valueOf(seatData.getUid());
        ImageView seatImgVideoIcon = getSeatView(seat).getSeatImgVideoIcon();

        boolean isPlay = false;
        // The video icon is shown only on an occupied seat (uid not 0) whose video flag is 1.
        if (seatData.getUid() != 0L && seatData.getVideo() == 1) {
            // 设置默认视频图标
            seatImgVideoIcon.setVisibility(View.VISIBLE);
            // 设置播放流图标
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                String playingVideoStreamID = roomManager.getCurrentPlayingVideoStreamID();
                // 判断是否播放视频
                isPlay = isEqualsStreamId(playingVideoStreamID, stream_id);
                // The icon shows "close" when this seat's stream is playing and no publish preview
                // is shown, or when this is our own seat and we are publishing with the preview
                // shown.
                if (isPlay && !roomManager.isShowPublishingVideo()) {
                    // 播放视频
                    seatImgVideoIcon.setImageResource(R.drawable.icon_guanshipin);
                } else if (!isPlay && roomManager.isShowPublishingVideo() && roomManager.isPublishingVideo() && seatData.getUid() == PreferenceManager.getInstance().getUserId()) {
                    seatImgVideoIcon.setImageResource(R.drawable.icon_guanshipin);
                } else {
                    // In the remaining case the icon shows "open" and this seat's play stream is
                    // deactivated.
                    seatImgVideoIcon.setImageResource(R.drawable.icon_kaishipin);
                    roomManager.activateVideoPlayStream(stream_id, false);
                }
            }
        } else {
            // 隐藏默认视频图标
            seatImgVideoIcon.setVisibility(View.INVISIBLE);
            // The image is reset as well as hidden, so the icon starts as "open" when the seat
            // gets video again.
            seatImgVideoIcon.setImageResource(R.drawable.icon_kaishipin);
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                String playingVideoStreamID = roomManager.getCurrentPlayingVideoStreamID();
                // A seat without video stops playback if its stream is the one playing; otherwise
                // its stream is only deactivated.
                if (isEqualsStreamId(playingVideoStreamID, stream_id)) {
                    roomManager.switchVideoPlay(uid, stream_id, false); // 关闭视频播放流
                } else {
                    roomManager.activateVideoPlayStream(stream_id, false);
                }
            }
        }
        // Returns whether this seat's stream is the one playing, whatever icon was chosen.
        return isPlay;
    }

    public void showVoiceRoomBG() {
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            baseRoomHelper.showVoiceRoomBG();
        }
    }

    public void hideVoiceRoomBG() {
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            baseRoomHelper.hideVoiceRoomBG();
        }
    }

    public int[] getlocation(int seat) {
        SeatView seatView = getSeatView(seat);
        int location[] = new int[2];
        seatView.getLocationOnScreen(location);
        return location;
    }

    public int[] getlocation() {
        int location[] = new int[2];
        civ_voice_host_avatar.getLocationOnScreen(location);
        return location;
    }

    public int getSeatViewMeasure() {
        // The measured width is 0 before the first layout pass, so the view is measured on demand,
        // with 75dp as the fallback.
        if (seat1.getMeasuredWidth() != 0) {
            return seat1.getMeasuredWidth();
        } else {
            measureView();
            if (seat1.getMeasuredWidth() != 0) {
                return seat1.getMeasuredWidth();
            } else {
                return OtherUtils.dpToPx(75);
            }
        }
    }

    public int getAnchorAvatorViewMeasure() {
        // Same fallback rule as the seat width, with 85dp for the host avatar.
        if (civ_voice_host_avatar.getMeasuredWidth() != 0) {
            return civ_voice_host_avatar.getMeasuredWidth();
        } else {
            measureView();
            if (civ_voice_host_avatar.getMeasuredWidth() != 0) {
                return civ_voice_host_avatar.getMeasuredWidth();
            } else {
                return OtherUtils.dpToPx(85);
            }
        }
    }

    public DragonBall2 getDragonBall() {
        return dragonBall;
    }

    private void refreshOnlineCount(String id) {
        String url = ApiUtils.getApiRoomUserList("&id=" + id);
        FastJsonRequest<ChatRoomMemberList> request = new FastJsonRequest<ChatRoomMemberList>(url, ChatRoomMemberList.class, (response, pager) -> {

            // A null response shows "0" online.
            String currentOnlineCount = "0";
            if (response != null)
                currentOnlineCount = String.valueOf(response.getCount());

            setOnlineCount(currentOnlineCount);

        }, error -> {
            MySingleton.showVolleyError(context, error);
        });
        // The arguments are a 5000 ms timeout, 3 retries and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    public void updateViewCount(String currentAccumulationCount) {
        //浏览人数更新
        if (this.currentAccumulationCount != null && this.currentAccumulationCount.equals(currentAccumulationCount)) {
            return;
        }
        this.currentAccumulationCount = currentAccumulationCount;
        if (!TextUtils.isEmpty(currentAccumulationCount)) {
            setViewCount(currentAccumulationCount);
            if (getRoomStateInfo() != null) {
                getRoomStateInfo().setView_count(currentAccumulationCount);
            }
        }
    }

    private void addMenu(long owner_guid, boolean ishost) {
        if (ishost) {
            // Gender 2 shows the channel item without asking the server. Otherwise the channel
            // item depends on is_show == 1, and a parse failure or request error still shows the
            // menu without it.
            if (PreferenceManager.getInstance().getUserGender() == 2) {
                showMenu(owner_guid, ishost, true);
            } else {
                String url = ApiUtils.getApiUserInfo("is_show");
                JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
                    try {
                        boolean miss_show = false;
                        User user = JSON.parseObject(response.toString(), User.class);
                        if (user.getIs_show() == 1) {
                            miss_show = true;
                        }
                        showMenu(owner_guid, ishost, miss_show);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMenu(owner_guid, ishost, false);
                    }
                }, error -> {
                    showMenu(owner_guid, ishost, false);
                });
                request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
                MySingleton.getInstance().getRequestQueue().add(request);
            }
        } else {
            showMenu(owner_guid, ishost, false);
        }
    }

    private void showMenu(long owner_guid, boolean ishost, boolean has_open_channel) {
        PopMenuView popMenuView = PopMenuView.getInstance();
        if (ishost) {
            // The start-live item needs both the open-channel flag and channel check 0.
            if (has_open_channel && PreferenceManager.getInstance().getChannelCheck() == 0) {
                popMenuView.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.room_speak_dialog_setting_start, new Object[]{}), v -> {
                    if (layoutMode != 2) {
                        RoomController.getInstance().getBaseRoomHelper().changeToLive();
                    } else {
                        AlertDialog.Builder(getContext()).setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint, new Object[]{})).setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game_not_open_video, new Object[]{})).build().show();
                    }
                });
            }
            popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_set_room_pwd, new Object[]{}), v -> {
                setLockPwd();
            });
            popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_change_room_name, new Object[]{}), v -> {
                pressedRename();
            });
            popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_change_room_bg, new Object[]{}), v -> {
                        if (layoutMode != 2) {
                            Intent intent = new Intent(context, ChatBackgroundActivity.class);
                            intent.putExtra("type", "speek");
                            context.startActivity(intent);
                        } else {
                            AlertDialog.Builder(getContext()).setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint, new Object[]{})).setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game_not_change_bg, new Object[]{})).build().show();
                        }
                    }
            );

            // A non-zero queue offers "close queue"; zero or missing room info offers "open
            // queue".
            if (getRoomStateInfo() != null && getRoomStateInfo().getQueue() != 0) {
                popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_close_pai_mai, new Object[]{}), v -> {
                    RoomController.getInstance().getBaseRoomHelper().closeQueue();
                });
            } else {
                popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.voice_room_open_pai_mai, new Object[]{}), v -> {
                    RoomController.getInstance().getBaseRoomHelper().openQueue();
                });
            }
            if (PreferenceManager.getInstance().getChannelCheck() == 0) {
                popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.fans_rank, new Object[]{}), v -> {
                    String id = getRoomId();
                    // Room id "0" opens no fans rank page.
                    if (!TextUtils.equals("0", id)) {
                        H5.INSTANCE.rankFans(id);
                    }
                });
            }
        }

        popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.room_speak_dialog_setting_minimize, new Object[]{}), v -> {
            minimize();
        });
        popMenuView.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.room_speak_dialog_setting_out, new Object[]{}), v -> {

            // Leaving is blocked while the game state is "3": the host's state is checked for the
            // host, our own state for everyone else, and a dialog is shown instead of logging out.
            if (ishost) {
                if (TextUtils.equals("3", hostUserGameState)) {
                    checkUserGameStateShowDialog();
                    return;
                }
            } else {
                if (TextUtils.equals("3", myUserGameState)) {
                    checkUserGameStateShowDialog();
                    return;
                }
            }
            RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().logout();
        });

        popMenuView.setHasCancelItem(true);
        popMenuView.setBgColor(R.color.white)
                .setTextColor(R.color.gray_3)
                .setLineColor(R.color.gray_f7)
                .show(context);
    }
}
