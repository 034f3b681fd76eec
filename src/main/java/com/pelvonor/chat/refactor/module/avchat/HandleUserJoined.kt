package com.pelvonor.chat.refactor.module.avchat

import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.live.LiveRoomManager

import io.agora.rtc.video.VideoCanvas

private fun RTCRoomService.handleUserJoined(uid: Int) {
    // Any user joining unmutes all remote audio, not only this one.
    rtcEngine!!.muteAllRemoteAudioStreams(false)
    if (AVChatManager.inAVChat && AVChatManager.isVideoChat()) {
        rtcEngine!!.setupRemoteVideo(VideoCanvas(remotePreview, 1, uid))
    } else if (LiveRoomManager.inLive) {
        // In live mode, preview only when the local user is not in the room and the joining uid
        // matches the room's id.
        if (!LiveRoomManager.inRoom(PreferenceManager.getInstance().userId.toString()) && LiveRoomManager.getRoomInInfo()?.id == uid.toString()) {
            startRemotePreview(uid)
        }
    }
}
