package com.pelvonor.chat.modules.chatroom.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.common.H5;
import com.pelvonor.chat.customview.PopMenuView;
import com.pelvonor.chat.model.RoomStateInfo;
import com.pelvonor.chat.model.TalkUserList;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.room.Helper.BaseRoomHelper;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.room.manager.RoomManager;
import com.pelvonor.chat.modules.widgets.AlertDialog;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.thridparty.LMQ.MqttReceiver;
import com.pelvonor.common.log.Log;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Seat panel of the voice room. It drives the talking indicators for each seat and for the host
 * through handler messages: 100 for the own seat, 100+seat for a remote seat, 110 and 111 for the
 * host, and the delayed 200+seat and 211. For seat 3 those are 103 and 203.
 */
public class VoiceRoomSeatView extends ConstraintLayout implements View.OnClickListener, View.OnLongClickListener {

    public static final String TAG = VoiceRoomSeatView.class.getSimpleName();

    /**
     * Read once when the view is built. If no BaseRoomHelper exists at that moment, this is a
     * separate empty map, so the loops below match no seat.
     */
    private Map<Integer, TalkUserList.SeatData> seat_map = getSeatMap();

    private Context context;

    private boolean isMasterMute = false;
    private String hostUserGameState;

    private MyHandler handler = new MyHandler();
    /**
     * Mode 2 blocks starting live and switching video from the host menu; a hint dialog is shown
     * instead.
     */
    public int layoutMode = -1;

    /**
     * Host operation dialog.
     *
     * @param showVideo Whether to offer the start-live entry.
     */
    private void hostOperateHostIsShow(boolean showVideo) {
        // Start-live and fans rank are offered only when channel check is 0. The video switch
        // appears only when the room allows video.
        PopMenuView instance = PopMenuView.getInstance();
        if (showVideo && PreferenceManager.getInstance().getChannelCheck() == 0) {
            instance.addMenu(R.color.pink_1, TranslateResource.INSTANCE.getStringResources(R.string.room_speak_dialog_setting_start), v -> {
                if (layoutMode != 2) {
                    RoomController.getInstance().getBaseRoomHelper().changeToLive();
                } else {
                    AlertDialog.Builder(getContext())
                            .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint))
                            .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game_not_open_video)).build().show();
                }

            });
        }
        instance.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.room_speak_check_personal), v -> {
                    Intent intent = new Intent(context, HomepageActivity.class);
                    // The own user id is passed, so this always opens the current user's homepage.
                    intent.putExtra("uid", PreferenceManager.getInstance().getUserId());
                    context.startActivity(intent);
                });
        if (null != getRoomStateInfo()) {
            //房间允许视频时才出现视频开关
            if ("1".equals(getRoomStateInfo().getTalk_video())) {
                instance.addMenu(isMyVideoPlaying() ? TranslateResource.INSTANCE.getStringResources(R.string.close_video) : TranslateResource.INSTANCE.getStringResources(R.string.open_video), v -> {
                    if (layoutMode != 2) {
                        switchVideo(-1);
                    } else {
                        AlertDialog.Builder(getContext())
                                .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.hint))
                                .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.dialog_at_play_game)).build().show();
                    }

                });
            }

            // Queue 0 offers opening the queue; any other value offers closing it.
            if (getRoomStateInfo().getQueue() == 0) {
                instance.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_open_pai_mai), v -> {
                    RoomController.getInstance().getBaseRoomHelper().openQueue();
                });
            } else {
                instance.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_close_pai_mai), v -> {
                    RoomController.getInstance().getBaseRoomHelper().closeQueue();
                });
            }

        } else {
            //房间详情没回来的时候，默认关闭状态，即显示开启
            instance.addMenu(TranslateResource.INSTANCE.getStringResources(R.string.voice_room_open_pai_mai), v -> {
                RoomController.getInstance().getBaseRoomHelper().openQueue();
            });
        }

        if (PreferenceManager.getInstance().getChannelCheck() == 0) {
            instance.addMenu(
                    TranslateResource.INSTANCE.getStringResources(R.string.fans_rank)
                    , v -> {
                        startRoomRankActivity();
                    });
        }

        instance.addMenu(R.color.gray_3, TranslateResource.INSTANCE.getStringResources(R.string.room_speak_dialog_setting_minimize), v -> {
            minimize();
        });
        instance.addMenu(
                        TranslateResource.INSTANCE.getStringResources(R.string.room_speak_dialog_setting_out)
                        , v -> {
                            // With game state "3", the game-state dialog is shown and logout does
                            // not run.
                            if (TextUtils.equals("3",hostUserGameState)) {
                                checkUserGameStateShowDialog();
                            }else
                            RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().logout();
                        });
        instance.setBgColor(R.color.white)
                .setTextColor(R.color.gray_3)
                .setLineColor(R.color.gray_f7)
                .show(context);
        instance.setHasCancelItem(true);
    }

    private void startRoomRankActivity() {
        // getRoomId yields "0" when there is no room manager, and no rank page is opened then.
        String roomId = getRoomId();
        if (!TextUtils.equals("0", roomId)) {
            H5.INSTANCE.rankFans(roomId);
        }
    }

    private String getRoomId() {
        if (RoomController.getInstance().getRoomManager()==null) return  "0";
        return RoomController.getInstance().getRoomManager().getRoomId();
    }

    /**
     * Unlike getRoomId, these three lookups have no fallback and expect a room manager to exist.
     */
    private RoomStateInfo getRoomStateInfo() {
        return RoomController.getInstance().getRoomManager().getRoomStateInfo();
    }

    private String getHostStreamId() {
        return RoomController.getInstance().getRoomManager().getHostStreamId();
    }

    private String getHostUid() {
        return RoomController.getInstance().getRoomManager().getHostUid();
    }

    private void setPlayVolume(int volume, String streamID) {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager == null) {
            return;
        }

        roomManager.setPlayVolume(volume, streamID);
    }

    private void muteRemoteAudioStream(String uid, boolean mute) {
        // Without a helper the speaker counts as on.
        boolean isSpeakerOn = RoomController.getInstance().getBaseRoomHelper() != null ? RoomController.getInstance().getBaseRoomHelper().isbSpeakerOn() : true;
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager == null) {
            return;
        }
        // Muting always goes through. Unmuting happens only while the speaker is on, so a stream
        // stays muted while the speaker is off.
        if (mute) {
            roomManager.muteRemoteAudioStream(uid, true);
        } else if (isSpeakerOn) {
            roomManager.muteRemoteAudioStream(uid, false);
        }
    }


    public void showGiftView(final long uid, String username, String avatar) {
        RoomController.getInstance().getBaseRoomHelper().getVoiceRoomPresenter().getWidgetsHelper().showGiftView(uid, username, avatar);
    }

    public void getMicList(long id) {
        RoomController.getInstance().getBaseRoomHelper().getMicList(id);
    }

    public TalkUserList getMicList() {
        return RoomController.getInstance().getBaseRoomHelper().getMicList();
    }

    public void doUpMicBySeat(long current_userId, int seat) {
        RoomController.getInstance().getBaseRoomHelper().doUpMicBySeat(current_userId, seat);
    }

    public void closeUserMic(long current_userId) {
        RoomController.getInstance().getBaseRoomHelper().closeUserMic(current_userId);
    }

    public void doUpMicFromH5Game(long current_userId) {
        RoomController.getInstance().getBaseRoomHelper().doUpMicFromH5Game(current_userId);
    }

    public void closeUserMicFromH5Game(long current_userId) {
        RoomController.getInstance().getBaseRoomHelper().closeUserMicFromH5Game(current_userId);
    }

    public boolean isMicOn() {
        return RoomController.getInstance().getBaseRoomHelper().isMicOn();
    }

    public void toggleMic(boolean isOpen) {
        RoomController.getInstance().getBaseRoomHelper().toggleMic(isOpen);
    }

    public void inviteMic(long id) {
        RoomController.getInstance().getBaseRoomHelper().inviteMic(id);
    }

    private void agreeUserUpMic(long userId) {
        RoomController.getInstance().getBaseRoomHelper().agreeUserMic(userId);
    }

    public Map<Integer, TalkUserList.TalkUser> getNewTalkMap() {
        // Without a helper, each of these getters returns a new empty map, so writes to it are not
        // kept.
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            return baseRoomHelper.getNewTalkMap();
        }

        return new HashMap<>();
    }

    public Map<Integer, TalkUserList.TalkUser> getOldTalkMap() {
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            return baseRoomHelper.getOldTalkMap();
        }

        return new HashMap<>();
    }

    public Map<Integer, TalkUserList.SeatData> getSeatMap() {
        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
        if (baseRoomHelper != null) {
            return baseRoomHelper.getSeatMap();
        }

        return new HashMap<>();
    }

    public void closeMic() {
        // The current user is the host when their user id equals the room id.
        if (String.valueOf(PreferenceManager.getInstance().getUserId()).equals(getRoomId())) {
            handler.removeMessages(110);
            updateHostMicStatus(false);
        } else {
            // Every seat held by the current user is switched off, and the pending own-seat
            // message 100 is dropped.
            Iterator<Map.Entry<Integer, TalkUserList.SeatData>> iterator = seat_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TalkUserList.SeatData> next = iterator.next();
                int seat = next.getKey();
                TalkUserList.SeatData talkUser = next.getValue();
                if (talkUser.getUid() == PreferenceManager.getInstance().getUserId()) {
                    handler.removeMessages(100);
                    updateSeatMicStatus(seat, false);
                }
            }
        }

    }

    public void openMic() {
        String stream_id = "";
        publishQualityUpdate(stream_id);
    }

    /**
     * 播放/发布麦上所有人的音量大小，已知stream_id的硬件播放
     *
     * @param userdata 麦位数据
     */
    public void refreshVoiceAnim(List<TalkUserList.SeatData> userdata) {
        for (int i = 0; i < userdata.size(); i++) {
            TalkUserList.SeatData seatData = userdata.get(i);
            int seat = seatData.getSeat();
            // A seat counts as silent when it is empty (uid 0), muted or closed. Its indicator
            // goes off and queued updates for it are dropped: 100 for the own seat and seat+100
            // for any seat.
            if (seatData.getUid() == 0
                    || seatData.getMute() == 1
                    || seatData.getClose() == 1
            ) {
                updateSeatMicStatus(seat, false);
                if (PreferenceManager.getInstance().getUserId() == seatData.getUid()) {
                    handler.removeMessages(100);
                }
                handler.removeMessages(seat + 100);
            } else {
                // The own seat uses capture data; other seats use their own stream id.
                if (PreferenceManager.getInstance().getUserId() == seatData.getUid()) {
                    this.publishQualityUpdateForSeat(seat, seatData);
                } else {
                    this.playQualityUpdateForSeat(seatData.getStream_id(), seat, seatData);
                }
            }
        }
    }

    /**
     * Handle voice levels and animations.
     *
     * @param uid   User id.
     * @param level Volume value.
     */
    public void updateAudioVolumeIndication(String uid, int level) {
        // Ids are compared as strings, so uid must be the decimal form of the user id.
        if (TextUtils.equals(uid, String.valueOf(PreferenceManager.getInstance().getUserId()))) {
            publishQualityUpdate(level);
        } else {
            playQualityUpdate(uid, level);
        }
    }

    /**
     * 根据本人的音量更新本人麦位的说话动画
     *
     * @param soundLevel 音量
     */

    public void publishQualityUpdate(int soundLevel) {

        // Host when the user id equals the room id. The host has no seat and uses the 110 and 211
        // codes.
        if (String.valueOf(PreferenceManager.getInstance().getUserId()).equals(getRoomId())) {
            handler.removeMessages(110);
            if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
                updateHostMicStatus(false);
            } else {
                publishQualityUpdateAnimForHost(soundLevel);
            }
        } else {
            boolean hasMySeat = false;
            // When the helper reports the mic off, nothing below runs, including the
            // toggleMic(false) for a user without a seat. Without a helper the check is skipped.
            if (RoomController.getInstance().getBaseRoomHelper() != null && !RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
                return;
            }

            Iterator<Map.Entry<Integer, TalkUserList.SeatData>> iterator = seat_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TalkUserList.SeatData> next = iterator.next();
                int seat = next.getKey();
                TalkUserList.SeatData talkUser = next.getValue();
                if (talkUser.getUid() == PreferenceManager.getInstance().getUserId()) {//自己没有禁麦，确保麦是打开的
                    hasMySeat = true;
                    // Only an unmuted, open seat reopens the mic. With a helper present, that
                    // happens only after a manual toggle (isUserMicToggle).
                    if (talkUser.getMute() == 0 && talkUser.getClose() == 0) {
                        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
                        if (baseRoomHelper != null) {
                            if (baseRoomHelper.isUserMicToggle()) {//是人为手动关麦
                                if (!isMicOn()) {
                                    toggleMic(true);
                                }
                            }
                        } else if (!isMicOn()) {
                            toggleMic(true);
                        }
                    }
                    // Runs for every seat the user holds, muted or not. publishQualityUpdateAnim
                    // then draws muted or closed seats silent.
                    publishQualityUpdateAnim(seat, talkUser, soundLevel);
                }
            }
            // A user who holds no seat gets the mic closed.
            if (!hasMySeat) {
                toggleMic(false);
            }


        }

    }

    private void publishQualityUpdateAnimForHost(int data) {

        if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
            updateHostMicStatus(false);
            return;
        }

        // Levels above 28 light the indicator, then remove and re-send 211 with a 1200 ms delay.
        // While samples stay loud, the delayed 211 keeps moving back. At 28 or below the indicator
        // goes off at once.
        if (data > 28) {
            updateHostMicStatus(true);
            handler.removeMessages(211);
            handler.sendEmptyMessageDelayed(211, 1200);
        } else {
            updateHostMicStatus(false);
        }
    }

    private void publishQualityUpdateAnim(int seat, TalkUserList.SeatData userdata, int data) {
        // A muted or closed seat, or a closed local mic, never shows as talking, whatever the
        // level.
        if (userdata.getMute() == 1 || userdata.getClose() == 1) {
            updateSeatMicStatus(seat, false);
            return;
        }
        if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
            updateSeatMicStatus(seat, false);
            return;
        }
        if (data > 28) {
            updateSeatMicStatus(seat, true);

            // Same re-arming per seat: for seat 3 a loud sample removes and re-sends 203 with a
            // 1200 ms delay.
            handler.removeMessages(seat + 200);
            handler.sendEmptyMessageDelayed(seat + 200, 1200);
        } else {
            updateSeatMicStatus(seat, false);
        }
    }

    /**
     * 根据数值设置远端静音并进行动画展示
     *
     * @param uid   谁的动画
     * @param level 多少的数值
     */
    public void playQualityUpdate(String uid, int level) {
        //播放本人uid和当前房主id相等，证明流是房主的
        final String hostUid = getHostUid();
        if (TextUtils.equals(uid, hostUid)) {
            // Host audio is muted when the user closed that volume or master mute is set.
            muteRemoteAudioStream(uid, isCloseUserVolume(uid) || isMasterMute);
            playQualityUpdateAnimForHost(level);
        } else {
            boolean found = false;
            int position;
            Iterator<Map.Entry<Integer, TalkUserList.SeatData>> iterator = seat_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TalkUserList.SeatData> next = iterator.next();
                position = next.getKey();
                final TalkUserList.SeatData value = next.getValue();
                if (TextUtils.equals(uid, String.valueOf(value.getUid()))) {
                    // Seat audio is muted when the user closed this person's volume or the seat
                    // has mute 1. A closed seat (close 1) is not muted here; it is only drawn
                    // silent.
                    muteRemoteAudioStream(uid, isCloseUserVolume(uid) || value.getMute() == 1);
                    playQualityUpdateAnim(position, value, level);
                    found = true;
                }
            }
            // A uid that sits on no seat is logged and muted.
            if (!found) {
                MqttReceiver.getInstance().showLogMsg("VoiceRoomSeatView setVolume:'0'\nuid:" + uid);
                muteRemoteAudioStream(uid, true);
            }
        }
    }

    private void playQualityUpdateAnimForHost(int data) {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager == null) {
            return;
        }

        String hostUid = roomManager.getHostUid();
        // Without a known host uid the host indicator is switched off.
        if (TextUtils.isEmpty(hostUid)) {
            updateHostMicStatus(false);
            return;
        }

        if (data > 28) {
            updateHostMicStatus(true);
            handler.removeMessages(211);
            handler.sendEmptyMessageDelayed(211, 1200);
        } else {
            updateHostMicStatus(false);
        }

    }

    private void playQualityUpdateAnim(int seat, TalkUserList.SeatData userdata, int data) {
        if (userdata.getMute() == 1 || userdata.getClose() == 1) {
            updateSeatMicStatus(seat, false);
        } else {
            // Same 28 threshold and 1200 ms re-arming as the own seat. No local mic check applies,
            // because this is remote audio.
            if (data > 28) {
                updateSeatMicStatus(seat, true);

                handler.removeMessages(seat + 200);
                handler.sendEmptyMessageDelayed(seat + 200, 1200);
            } else {
                updateSeatMicStatus(seat, false);
            }
        }
    }

    public void publishQualityUpdate(String streamID) {
        //如果我的id和房间id相等说明我是房主，以房主的逻辑进行
        if (String.valueOf(PreferenceManager.getInstance().getUserId()).equals(getRoomId())) {
            publishQualityUpdateForHost();
        } else {
            //如果"我"不是房主，需要判断是否在麦位上
            boolean hasMySeat = false;
            if (RoomController.getInstance().getBaseRoomHelper() != null && !RoomController.getInstance().getBaseRoomHelper().isMicOn()) {//当用户手动关闭麦克风的时候，先不管影响
                return;
            }

            //"我"不是房主，那我有没有麦位，哪个位置？
            int position;
            Iterator<Map.Entry<Integer, TalkUserList.SeatData>> iterator = seat_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TalkUserList.SeatData> next = iterator.next();
                position = next.getKey();
                final TalkUserList.SeatData value = next.getValue();
                if (value.getUid() == PreferenceManager.getInstance().getUserId()) {//自己没有禁麦，确保麦是打开的
                    hasMySeat = true;
                    // Same rule as the level-based path: only an unmuted, open seat reopens the
                    // mic, and with a helper only after a manual toggle.
                    if (value.getMute() == 0 && value.getClose() == 0) {
                        BaseRoomHelper baseRoomHelper = RoomController.getInstance().getBaseRoomHelper();
                        if (baseRoomHelper!=null){
                            if (baseRoomHelper.isUserMicToggle()) {//是人为手动关麦
                                if (!isMicOn()) {
                                    toggleMic(true);
                                }
                            }
                        }else if (!isMicOn()){
                            toggleMic(true);
                        }

                    }
                    publishQualityUpdateForSeat(position, value);
                }
            }
            // A non-host with no seat has the mic closed.
            if (!hasMySeat) {
                toggleMic(false);
            }
        }
    }

    //房主播放声音判断，做本人麦如何播放
    private void publishQualityUpdateForHost() {

        // Keeps at most one 110 pending. With the mic off it is dropped and the host is drawn
        // silent.
        handler.removeMessages(110);
        if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
            updateHostMicStatus(false);
            return;
        }
        handler.sendEmptyMessage(110);
    }

    private void publishQualityUpdateAnimForHost() {
        if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
            updateHostMicStatus(false);
            return;
        }

        float soundLevel = RoomController.getInstance().getRoomManager().getCaptureSoundLevel();
        // This path uses a sound level above 5 and a 1500 ms delay. There is no else branch, so a
        // quiet sample leaves the indicator as it is and only the delayed 211 follows.
        if (soundLevel > 5) {
            updateHostMicStatus(true);
            handler.removeMessages(211);
            handler.sendEmptyMessageDelayed(211, 1500);
        }
    }

    private void publishQualityUpdateForSeat(int position, TalkUserList.SeatData clickData) {
        handler.removeMessages(100);
        // With the mic off the animation runs directly, which draws the seat silent, and no 100 is
        // queued.
        if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
            publishQualityUpdateAnim(position, clickData);
            return;
        }

        // Carries the seat and its data under the keys "seat" and "seatData". Because 100 was
        // removed first, at most one such message is pending.
        Message msg = Message.obtain();
        msg.what = 100;
        Bundle bundle = new Bundle();
        bundle.putInt("seat", position);
        bundle.putSerializable("seatData", clickData);
        msg.obj = bundle;
        handler.sendMessage(msg);
    }

    private void publishQualityUpdateAnim(int position, TalkUserList.SeatData clickData) {
        if (clickData.getMute() == 1 || clickData.getClose() == 1) {
            updateSeatMicStatus(position, false);
            return;
        }

        if (!RoomController.getInstance().getBaseRoomHelper().isMicOn()) {
            updateSeatMicStatus(position, false);
            return;
        }

        float soundLevel = RoomController.getInstance().getRoomManager().getCaptureSoundLevel();
        // Above 5 the seat lights and 200+seat is re-armed for 1500 ms. A quieter sample changes
        // nothing here.
        if (soundLevel > 5) {
            updateSeatMicStatus(position, true);
            handler.removeMessages(position + 200);
            handler.sendEmptyMessageDelayed(position + 200, 1500);
        }
    }

    public void playQualityUpdate(String streamID) {
        //如果当前回调的流与房主的流相等
        if (streamID.equals(getHostStreamId())) {
            setPlayVolume(100, streamID);
            handler.removeMessages(111);
            handler.sendEmptyMessage(111);

        } else {
            boolean found = false;
            int position;
            Iterator<Map.Entry<Integer, TalkUserList.SeatData>> iterator = seat_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TalkUserList.SeatData> next = iterator.next();
                position = next.getKey();
                final TalkUserList.SeatData value = next.getValue();
                if (streamID.equals(value.getStream_id())) {
                    found = true;
                    // Volume is 0 when the user closed this person's volume, otherwise 100.
                    setPlayVolume(isCloseUserVolume(String.valueOf(value.getUid())) ? 0 : 100, streamID);
                    playQualityUpdateForSeat(streamID, position, value);
                }
            }
            // A stream that belongs to no seat is logged and silenced.
            if (!found) {
                MqttReceiver.getInstance().showLogMsg("VoiceRoomSeatView setVolume:'0'\nstreamID:" + streamID);
                setPlayVolume(0, streamID);
            }
        }
    }

    private void playQualityUpdateForSeat(String streamID, int position, TalkUserList.SeatData clickData) {
        // At most one pending message per seat, with what = 100 + seat (103 for seat 3). It
        // carries "streamID", "seat" and "seatData".
        handler.removeMessages(100 + position);
        Message msg = Message.obtain();
        msg.what = 100 + position;
        Bundle bundle = new Bundle();
        bundle.putString("streamID", streamID);
        bundle.putInt("seat", position);
        bundle.putSerializable("seatData", clickData);
        msg.obj = bundle;
        handler.sendMessage(msg);
    }

    private void playQualityUpdateAnim(String streamID, int position, TalkUserList.SeatData clickData) {
        if (clickData.getMute() == 1 || clickData.getClose() == 1) {
            updateSeatMicStatus(position, false);
            return;
        }

        float soundLevel = RoomController.getInstance().getRoomManager().getSoundLevelOfStream(streamID);
        Log.v(TAG, "playQualityUpdateAnim: seat: " + position + " streamID: " + streamID + " soundLevel: " + soundLevel);
        // No else branch: below 6 the indicator keeps its state until the delayed 200+seat
        // message.
        if (soundLevel > 5) {
            updateSeatMicStatus(position, true);
            handler.removeMessages(position + 200);
            handler.sendEmptyMessageDelayed(position + 200, 1500);
        }
    }

    private void playQualityUpdateAnimForHost() {
        RoomManager roomManager = RoomController.getInstance().getRoomManager();
        if (roomManager == null) {
            return;
        }

        String hostStreamID = roomManager.getHostStreamId();
        // A null or empty host stream id switches the host indicator off.
        if (hostStreamID == null || hostStreamID.isEmpty()) {
            updateHostMicStatus(false);
            return;
        }

        float soundLevel = RoomController.getInstance().getRoomManager().getSoundLevelOfStream(hostStreamID);
        Log.v(TAG, "playQualityUpdateAnimForHost:  soundLevel: " + soundLevel);
        if (soundLevel > 5) {
            updateHostMicStatus(true);
            handler.removeMessages(211);
            handler.sendEmptyMessageDelayed(211, 1500);
        }
    }

    public void release() {
        // The null token removes every pending message, including the delayed 200+seat and 211
        // ones, before overRoomGame runs.
        handler.removeCallbacksAndMessages(null);
        overRoomGame();
    }


}
