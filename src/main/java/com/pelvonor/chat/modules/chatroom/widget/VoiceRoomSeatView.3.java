package com.pelvonor.chat.modules.chatroom.widget;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.config.preference.ImageRes;
import com.pelvonor.chat.model.TalkUserList;
import com.pelvonor.chat.model.Vip_data;
import com.pelvonor.chat.model.Ward_data;
import com.pelvonor.chat.modules.chatroom.model.RoomStateType;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.room.manager.RoomManager;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;
import java.util.List;
import java.util.Map;

/**
 * Voice-room seat panel: the host area plus eight guest seats. It caches the last seat data and
 * seat users so that later list updates can redraw only the fields that changed.
 */
public class VoiceRoomSeatView extends ConstraintLayout implements View.OnClickListener, View.OnLongClickListener {
    private String hostUserGameState;
    private String myUserGameState;
    private TextView tv_host_leave;
    private SimpleDraweeView civ_voice_host_leave;
    private ImageView iv_host_mic_close;
    private ImageView iv_host_user_game_state;
    private ImageView iv_host_video_icon;
    private TextView tv_voice_up_mic_queue;
    private Map<Integer, TalkUserList.TalkUser> new_talk_map = getNewTalkMap();//刷新缓存
    private Map<Integer, TalkUserList.TalkUser> old_talk_map = getOldTalkMap();//更新缓存
    private Map<Integer, TalkUserList.SeatData> seat_map = getSeatMap();//更新缓存
    private boolean isUpdateUid = false;
    private boolean isUpdateNickname = false;
    private boolean isUpdateAvatar = false;
    private boolean isUpdateVipData = false;
    private boolean isUpdateWardData = false;
    private long lastIntervalTime;
    private long room_id;
    public int layoutMode = -1;

    /**
     * 开启排麦队列
     */
    public void openQueue() {
        // The anchor always sees the plain queue label. Other users see the "queuing" label while
        // they are waiting for or holding a seat.
        if (RoomController.getInstance().isAnchor()) {
            setTvVoiceUpMicQueueText(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_pai_mai));
            RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().setOpenQueue(true);
        } else {
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                if (roomManager.getRoomStateType() == RoomStateType.ROOM_WANT_TALK) {
                    setTvVoiceUpMicQueueText(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_pai_mai_ing));
                } else if (RoomController.getInstance().getRoomManager().getRoomStateType() == RoomStateType.ROOM_TALK) {
                    setTvVoiceUpMicQueueText(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_pai_mai_ing));
                } else {
                    setTvVoiceUpMicQueueText(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_pai_mai));
                }
            }
            RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().setOpenQueue(true);
        }
    }

    /**
     * 关闭排麦队列
     */
    public void closeQueue() {
        setTvVoiceUpMicQueueText(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_pai_mai));
        RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().setOpenQueue(false);
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager != null) {
            if (roomManager.getRoomStateType() == RoomStateType.ROOM_WANT_TALK) {
                RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().getIv_up_mic().setVisibility(View.VISIBLE);
                RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().getSdv_wait_up_mic_avatar().setVisibility(View.GONE);
                RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().getIv_wait_up_mic_icon().setVisibility(View.GONE);
                // Closing the queue while this user is still waiting drops their pending mic
                // request and restores the up-mic button.
                RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().cancelRequestMic(roomManager.getRoomId(), PreferenceManager.getInstance().getUserId());
            }
        }
    }

    /**
     * 设置开麦排麦队列文字
     * @param text
     */
    public void setTvVoiceUpMicQueueText(String text) {
        if (tv_voice_up_mic_queue != null) {
            tv_voice_up_mic_queue.setText(text);
        }
    }

    private SeatView seat1;
    private SeatView seat2;
    private SeatView seat3;
    private SeatView seat4;
    private SeatView seat5;
    private SeatView seat6;
    private SeatView seat7;
    private SeatView seat8;

    /**
     * 通过麦位号获取麦位视图
     * @param seat 麦位号
     * @return  麦位视图
     */
    private SeatView getSeatView(int seat) {
        switch (seat) {
            case 1:
                return seat1;
            case 2:
                return seat2;
            case 3:
                return seat3;
            case 4:
                return seat4;
            case 5:
                return seat5;
            case 6:
                return seat6;
            case 7:
                return seat7;
            case 8:
                return seat8;
            default:
                // Any seat number outside 1–8 falls back to seat 1, so bad data redraws seat 1
                // rather than failing.
                return seat1;
        }
    }

    private boolean isMasterMute = false;
    private boolean isShowFirstVideo = false;
    /**
     * 更新麦上用户列表
     * @param talkUserList  更新麦上用户列表
     */
    public void updateMicList(TalkUserList talkUserList) {
        List<TalkUserList.TalkUser> talk_user = talkUserList.getTalk_user();
        List<TalkUserList.SeatData> seat_list_data = talkUserList.getSeat_list_data();
        boolean masterOnline = talkUserList.getMaster_online() == 1;
        // Master video and owner mute arrive as strings, and only "1" counts as on.
        boolean masterVideo = TextUtils.equals("1", talkUserList.getMaster_video());
        isMasterMute = TextUtils.equals("1", talkUserList.getOwner_mute());
        iv_host_mic_close.setVisibility(isMasterMute ? View.VISIBLE : View.GONE);
        //显示排麦
        if (getRoomStateInfo().getQueue() == 1) {
            openQueue();
        } else {
            closeQueue();
        }
        // When this user is not the host, show the host-offline overlay and silence the host
        // stream if it is muted locally or by the host. When this user is the host, only their own
        // mic state is applied.
        if (!TextUtils.equals(String.valueOf(PreferenceManager.getInstance().getUserId()), getHostUid())) {
            setMasterOnline(masterOnline);
            boolean isMute = isCloseUserVolume(getHostUid()) || isMasterMute;
            muteRemoteAudioStream(getHostUid(), isMute);
        } else {
            setMasterMuteMic(isMasterMute);
        }
        setHostIcon(masterOnline, masterVideo);
        hostUserGameState = talkUserList.getUser_game_state();
        setUserGameState(iv_host_user_game_state, talkUserList.getUser_game_state());
        setTalkList(talk_user, seat_list_data, masterOnline, masterVideo);
        // The first-video autoplay is one-shot: the flag is cleared before the check, so it does
        // not run again even when the channel check is non-zero.
        if (isShowFirstVideo) {
            isShowFirstVideo = false;
            if (PreferenceManager.getInstance().getChannelCheck() == 0) {
                showFirstVideo(masterOnline, masterVideo);
            }
        }
    }

    /**
     * 首次进入房间时显示主播或麦上用户视频流
     * @param masterOnline 主播是否在线
     * @param masterVideo 主播是否开视频
     */
    private void showFirstVideo(boolean masterOnline, boolean masterVideo) {
        //主播在线且主播开着视频时并且主播不是自己时直接点击视频图标
        if (masterOnline && masterVideo && room_id != 0 && room_id != PreferenceManager.getInstance().getUserId()) {
            // The host video is opened automatically only when the room's gender is "2". Otherwise
            // playback falls through to the seat scan below.
            if (getRoomStateInfo() != null && TextUtils.equals("2", getRoomStateInfo().getGender())) {
                clickHostVideoIcon();
                return;
            }
        }
        //否则播放第一个开着视频的麦上用户
        for (Map.Entry<Integer, TalkUserList.SeatData> entry : seat_map.entrySet()) {
            int seat = entry.getKey();
            TalkUserList.SeatData seatData = entry.getValue();
            // Skip empty seats and this user's own seat. A user never auto-plays their own stream.
            if (seatData.getUid() != 0 && seatData.getUid() != PreferenceManager.getInstance().getUserId()) {
                //如果麦上用户开了摄像头
                if (seatData.getVideo() == 1 && seatData.getUser().getGender() == 2) {
                    clickVideoIcon(seat);
                    return;
                }
            }
        }
    }

    /**
     * 设置主播头像显示
     * @param masterOnline  主播是否在线
     * @param masterVideo   主播视频是否开启
     */
    private void setHostIcon(boolean masterOnline, boolean masterVideo) {
        String streamId = getHostStreamId();
        String uid = getHostUid();
        if (masterOnline) {
            if (masterVideo) {
                //显示视频小图标
                iv_host_video_icon.setVisibility(View.VISIBLE);
                RoomManager roomManager = RoomController.getInstance().getRoomManager();
                if (roomManager != null) {
                    // Show the close-video icon when the host stream is already the one playing
                    // and this user's own preview is not on top.
                    if (isEqualsStreamId(roomManager.getCurrentPlayingVideoStreamID(), streamId)
                            && !roomManager.isShowPublishingVideo()) {
                        iv_host_video_icon.setImageResource(R.drawable.icon_guanshipin);
                    } else if (!isEqualsStreamId(roomManager.getCurrentPlayingVideoStreamID(), streamId)
                            && roomManager.isShowPublishingVideo() && roomManager.isPublishingVideo()
                            && TextUtils.equals(getRoomId(), String.valueOf(PreferenceManager.getInstance().getUserId()))) { //主播和自己的视频同时开启的情况
                        iv_host_video_icon.setImageResource(R.drawable.icon_guanshipin);
                    } else {
                        iv_host_video_icon.setImageResource(R.drawable.icon_kaishipin);
                        roomManager.activateVideoPlayStream(streamId, false);
                    }
                }
            } else {
                iv_host_video_icon.setVisibility(View.GONE);
                iv_host_video_icon.setImageResource(R.drawable.icon_kaishipin);
                RoomManager roomManager = RoomController.getInstance().getRoomManager();
                if (roomManager != null) {
                    if (isEqualsStreamId(roomManager.getCurrentPlayingVideoStreamID(), streamId)) {
                        roomManager.switchVideoPlay(uid, streamId, false);
                    } else {
                        roomManager.activateVideoPlayStream(streamId, false);
                    }
                }
            }
        } else { //主播不在线时隐藏视频流小图标
            iv_host_video_icon.setVisibility(View.GONE);
            iv_host_video_icon.setImageResource(R.drawable.icon_kaishipin);
            RoomManager roomManager = RoomController.getInstance().getRoomManager();
            if (roomManager != null) {
                if (isEqualsStreamId(roomManager.getCurrentPlayingVideoStreamID(), streamId)) {
                    roomManager.switchVideoPlay(uid, streamId, false);
                } else {
                    roomManager.activateVideoPlayStream(streamId, false);
                }
            }
        }
    }

    /**
     * 设置主播是否离线状态
     * @param masterOnline  主播是否离线
     */
    private void setMasterOnline(boolean masterOnline) {
        if (masterOnline) {
            civ_voice_host_leave.setVisibility(View.GONE);
            tv_host_leave.setVisibility(View.GONE);
        } else {
            civ_voice_host_leave.setVisibility(View.VISIBLE);
            tv_host_leave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置麦上用户列表
     * @param talk_user 麦上用户列表
     * @param seat_list_data    麦位索引列表
     * @param masterOnline 主播是否在线
     * @param masterVideo 主播是否开启视频
     */
    public void setTalkList(List<TalkUserList.TalkUser> talk_user, List<TalkUserList.SeatData> seat_list_data
            , boolean masterOnline, boolean masterVideo) {
        //更新ui
        if (talk_user != null && seat_list_data != null) {
            // Updates that arrive within 300 ms of the last accepted one are dropped, not queued.
            // For example, if an update was accepted at t=1000, a call at t=1250 returns at once
            // and a call at t=1300 is processed.
            if (System.currentTimeMillis() - lastIntervalTime < 300) {
                return;
            }
            lastIntervalTime = System.currentTimeMillis();
            new_talk_map.clear();
            //视频流数量
            int count=0;
            //用户自己是否在麦上
            boolean isMyUp = false;
            for (int i = 0; i < talk_user.size(); i++) {
                for (int j = 0; j < seat_list_data.size(); j++) {
                    // Maps seat number to user by matching user id against seat uid. A user with
                    // no matching seat is left out, and the first matching seat wins.
                    if (talk_user.get(i).getId() == seat_list_data.get(j).getUid()) {
                        new_talk_map.put(seat_list_data.get(j).getSeat(), talk_user.get(i));
                        break;
                    }
                }
            }
            for (int i = 0; i < seat_list_data.size(); i++) {
                TalkUserList.SeatData seatData = seat_list_data.get(i);
                int seat = seatData.getSeat();
                // The original uid is captured here because seatData's uid may be reset to 0
                // further down. The later own-seat and mute checks use this captured value.
                int uid = (int) seatData.getUid();
                //视频流处理
                if (setVideoIcon(seatData)) {
                    count++;
                }
                //麦上用户静音列表
                boolean isMute = seatData.getMute() == 1;
                ImageView iv = getSeatView(seat).getSeatImgMicCLose();
                // The mute icon must be set before removeSeat runs, because removeSeat reads its
                // visibility to decide between hiding the seat background and showing the add
                // icon.
                iv.setVisibility(isMute ? View.VISIBLE : View.INVISIBLE);
                setSeatCapNum(seat, seatData.getCap_figure_state(), seatData.getCap_figure_num(), seatData.getCap_state());
                setUserGameState(getSeatView(seat).getSeatUserGameState(), seatData.getUser_game_state());
                if (seatData.getClose() == 1) {//封麦状态
                    //清除麦位信息
                    removeSeat(seat);
                    iv.setVisibility(View.INVISIBLE);
                    //显示封禁图案
                    getSeatView(seat).getSeatAvatar().setImageResource(R.drawable.icon_yyl_fengjin);
                    getSeatView(seat).getSeatAvatar().setVisibility(View.VISIBLE);
                    getSeatView(seat).getDefaultBackground().setVisibility(View.INVISIBLE);
                    getSeatView(seat).getAddImageView().setVisibility(View.INVISIBLE);
                    if ((int) room_id != PreferenceManager.getInstance().getUserId()) {
                        iv.setVisibility(View.INVISIBLE);
                    }
                    resetSeatMotion(seat, false);
                } else {
                    // Seat-by-seat diffing starts only once all eight seats have been cached.
                    // Until then, every occupied seat is fully redrawn from new_talk_map.
                    if (seat_map.size() == 8) {
                        if (uid == 0) {//麦上无用户
                            removeSeat(seat);
                            resetSeatMotion(seat, true);
                        } else {//麦上有用户
                            setUpdateSeatInfo(seatData, seat);
                        }
                    } else {
                        if (uid != 0 && new_talk_map.get(seat) != null) {
                            isUpdateUid = true;
                            updateSeat(seat, new_talk_map.get(seat));
                        } else {
                            //清除麦位信息
                            removeSeat(seat);
                        }
                    }
                    if (uid != 0 && uid != PreferenceManager.getInstance().getUserId()) {
                        boolean isAllMute = isCloseUserVolume(String.valueOf(uid)) || isMute;
                        muteRemoteAudioStream(String.valueOf(uid), isAllMute);
                    }
                }
                // A seat with no matched user, or whose user lacks a nickname, an avatar or an id,
                // is cached as empty. The next update then sees it as newly occupied and redraws
                // it in full. This changes the caller's SeatData object.
                if (new_talk_map.get(seat) == null) {
                    seatData.setUid(0);
                    seatData.setStream_id("");
                } else if (new_talk_map.get(seat).getNickname().isEmpty() || new_talk_map.get(seat).getAvatar().isEmpty() || new_talk_map.get(seat).getId() == 0) {
                    seatData.setUid(0);
                    seatData.setStream_id("");
                }
                seat_map.put(seat, seatData);
                if (uid == PreferenceManager.getInstance().getUserId()) {
                    setMuteMic(seat);
                    myUserGameState = seatData.getUser_game_state();
                    isMyUp = true;
                }
            }
            // old_talk_map is replaced only after every seat is processed, so setUpdateSeatInfo
            // always compares against the previous accepted update.
            old_talk_map.clear();
            old_talk_map.putAll(new_talk_map);
            //判断自己是否下麦
            if (!RoomController.getInstance().isAnchor()) {
                // A non-anchor who holds no seat in this update has their mic switched off.
                if (!isMyUp) {
                    toggleMic(false);
                }
            }
            //判断是否存在视频流
            if (isHostVideoPlaying()) { //主播视频流存在时，小视频窗口不关闭
                // While the host video is playing, the count is forced to 1 so the small video
                // window stays open and the background stays hidden.
                count = 1;
            }
            if (count == 0) {
                RoomManager mRoomManager = RoomController.getInstance().getRoomManager();
                if (mRoomManager != null) {
                    String playStreamId = mRoomManager.getCurrentPlayingVideoStreamID();
                    if (!TextUtils.isEmpty(playStreamId)) {
                        mRoomManager.stopPlay(playStreamId);
                        mRoomManager.setCurrentPlayingVideoStreamID(null);
                        // With no remote stream left, a user who is publishing video gets their
                        // own preview in the small view. Seat and host icons are redrawn
                        // afterwards so they reflect the new showing-publish state.
                        if (mRoomManager.isPublishingVideo()) {
                            mRoomManager.showSmallViewPublish();
                            mRoomManager.setShowPublishingVideo(true);
                            for (TalkUserList.SeatData seatData : seat_list_data) {
                                setVideoIcon(seatData);
                            }
                            setHostIcon(masterOnline, masterVideo);
                        }
                    }
                }
            }
            //如果视频流总数为0且自己没有开启视频直白底显示背景
            if (count == 0 && !isMyVideoPlaying()) {
                // The plain background is shown only in layout mode 1. Any non-zero count, or this
                // user's own playing video, hides it.
                if (layoutMode == 1) {
                    showVoiceRoomBG();
                }
            } else {
                hideVoiceRoomBG();
            }
            refreshVoiceAnim(seat_list_data);
        }
    }

    /**
     * 如果麦上有用户时判断用户信息变化
     * @param seatData 麦位数据缓存
     * @param seat  麦位位置
     */
    private void setUpdateSeatInfo(TalkUserList.SeatData seatData, int seat) {
        TalkUserList.SeatData data = seat_map.get(seat);
        if (seatData == null || data == null) {
            return;
        }
        // The uid counts as changed when an empty seat becomes occupied or one occupant replaces
        // another. A seat that becomes empty goes through removeSeat instead.
        if ((data.getUid() == 0 && seatData.getUid() != 0)
                || (data.getUid() != 0 && seatData.getUid() != 0 && data.getUid() != seatData.getUid())) {
            isUpdateUid = true;
        } else {
            TalkUserList.TalkUser newTalkUser = new_talk_map.get(seat);
            TalkUserList.TalkUser oldTalkUser = old_talk_map.get(seat);
            // With no previously cached user for this seat, every field is redrawn.
            if (oldTalkUser == null) {
                isUpdateNickname = true;
                isUpdateAvatar = true;
                isUpdateVipData = true;
                isUpdateWardData = true;
            } else if (newTalkUser != null) {
                //用户昵称变化
                if (!newTalkUser.getNickname().isEmpty() && !oldTalkUser.getNickname().isEmpty()
                        && !oldTalkUser.getNickname().equals(newTalkUser.getNickname())) {
                    isUpdateNickname = true;
                }
                //用户头像变化
                if (!newTalkUser.getAvatar().isEmpty() && !oldTalkUser.getAvatar().isEmpty()
                        && !oldTalkUser.getAvatar().equals(newTalkUser.getAvatar())) {
                    isUpdateAvatar = true;
                }
                //用户vip等级变化
                Vip_data newVipData = newTalkUser.getVip_data();
                Vip_data oldVipData = oldTalkUser.getVip_data();
                if (newVipData != null && oldVipData != null && !newVipData.getLevel().isEmpty() && !oldVipData.getLevel().isEmpty()
                        && !oldVipData.getLevel().equals(newVipData.getLevel())) {
                    isUpdateVipData = true;
                }
                //用户守护等级变化
                Ward_data newWardData = newTalkUser.getWard_data();
                Ward_data oldWardData = oldTalkUser.getWard_data();
                if (newWardData != null && oldWardData != null && !newWardData.getLevel().isEmpty() && !oldWardData.getLevel().isEmpty()
                        && !oldWardData.getLevel().equals(newWardData.getLevel())) {
                    isUpdateWardData = true;
                }
            }
        }
        updateSeat(seat, new_talk_map.get(seat));
    }

    /**
     * 更新麦位信息
     * @param seat
     * @param talkUser
     */
    private void updateSeat(int seat, TalkUserList.TalkUser talkUser) {
        // The update flags are fields shared by all seats. Each flag is cleared once its part is
        // applied, and isUpdateUid is cleared at the end, so flags set for one seat are used up by
        // that call.
        if (isUpdateUid) {
            ImageView stateImage = getSeatView(seat).getSeatStateAnimImg();
            stateImage.setVisibility(View.INVISIBLE);
            // Cancel any running state animation so the previous occupant's animation does not
            // carry over to the new one.
            if (stateImage.getAnimation() != null) {
                stateImage.getAnimation().cancel();
                stateImage.setAnimation(null);
            }
            ImageView iv = getSeatView(seat).getSeatImgMicCLose();
            iv.setImageResource(R.drawable.icon_yyl_fengmai);
            getSeatView(seat).getDefaultBackground().setVisibility(View.INVISIBLE);
        }
        if (talkUser == null) {
            return;
        }
        TextView seatText = getSeatView(seat).getSeatNameText();
        //用户昵称改变
        if (isUpdateUid || isUpdateNickname) {
            seatText.setVisibility(VISIBLE);
            seatText.setText(talkUser.getNickname());
            getSeatView(seat).getSeatTipText().setVisibility(INVISIBLE);
            isUpdateNickname = false;
        }
        //用户头像更改
        if (isUpdateUid || isUpdateAvatar) {
            SimpleDraweeView avatar = getSeatView(seat).getSeatAvatar();
            avatar.setImageURI(OtherUtils.getFileUrl(talkUser.getAvatar()));
            avatar.getHierarchy().getRoundingParams().setBorderColor(getResources().getColor(R.color.transparent));
            avatar.setVisibility(View.VISIBLE);
            getSeatView(seat).getDefaultBackground().setVisibility(View.INVISIBLE);
            getSeatView(seat).getAddImageView().setVisibility(View.INVISIBLE);
            isUpdateAvatar = false;
        }
        //用户守护图标变化
        if (isUpdateUid || isUpdateWardData) {
            setSeatShouhu(seat, talkUser.getWard_data().getLevel(), talkUser.getClub_level());
            isUpdateWardData = false;
        }
        //用户vip等级改变
        if (isUpdateUid || isUpdateVipData) {
            if(talkUser.getVip_data() != null) {
                // VIP level "0" clears the badge. Any other level shows a 14 dp badge, whose
                // bounds must be set because setCompoundDrawables uses them as given.
                if (!"0".equalsIgnoreCase(talkUser.getVip_data().getLevel())) {
                    Drawable drawable = getContext().getResources().getDrawable(ImageRes.getVipLevel(talkUser.getVip_data().getLevel()));
                    drawable.setBounds(0, 0, OtherUtils.dpToPx(14), OtherUtils.dpToPx(14));
                    seatText.setCompoundDrawables(drawable, null, null, null);
                } else {
                    seatText.setCompoundDrawables(null, null, null, null);
                }
            }
            isUpdateVipData = false;
        }
        isUpdateUid = false;
    }

    /**
     * 清除麦位用户信息
     * @param seat  麦位位置
     */
    private void removeSeat(int seat) {
        ImageView seatShouHuImageView = getSeatView(seat).getSeatShouHu();
        seatShouHuImageView.setImageDrawable(null);
        seatShouHuImageView.setVisibility(INVISIBLE);
        getSeatView(seat).getSeatNameText().setVisibility(INVISIBLE);
        // The empty-seat tip text is not re-shown in layout mode 2.
        if (layoutMode != 2) {
            getSeatView(seat).getSeatTipText().setVisibility(VISIBLE);
        }
        SimpleDraweeView imageView = getSeatView(seat).getSeatAvatar();
        imageView.getHierarchy().getRoundingParams().setBorderColor(getResources().getColor(R.color.transparent));
        imageView.setVisibility(View.INVISIBLE);//不显示
        ImageView image2 = getSeatView(seat).getDefaultBackground();
        image2.setVisibility(View.VISIBLE);
        ImageView iv = getSeatView(seat).getSeatImgMicCLose();
        // A muted empty seat shows the closed-mic image with both the background and the add icon
        // hidden. An unmuted one shows the add icon.
        if (iv.getVisibility() == View.VISIBLE) {
            iv.setImageResource(R.drawable.icon_yyl_fengmai);
            getSeatView(seat).getAddImageView().setVisibility(INVISIBLE);
            //隐藏移除未上麦用户
            image2.setVisibility(View.INVISIBLE);
        } else {
            //显示移除未上麦用户
            getSeatView(seat).getAddImageView().setVisibility(VISIBLE);
        }
        ImageView stateImage = getSeatView(seat).getSeatStateAnimImg();
        stateImage.setVisibility(View.INVISIBLE);
        if (stateImage.getAnimation() != null) {
            stateImage.getAnimation().cancel();
            stateImage.setAnimation(null);
        }
    }
}
