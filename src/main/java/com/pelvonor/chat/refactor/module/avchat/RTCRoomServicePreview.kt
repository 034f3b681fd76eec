package com.pelvonor.chat.refactor.module.avchat

import android.widget.FrameLayout

import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.live.LiveRoomManager
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper

import io.agora.rtc.video.VideoCanvas

fun RTCRoomService.startRemotePreview(userId: Int) {
    // Audience path: the user is not the room id and the current user is not an anchor. Anchors,
    // and previews of the room id itself, take the else branch.
    if (userId.toString() != LiveRoomManager.roomId && !LiveRoomManager.inAnchor(
            PreferenceManager.getInstance().userId.toString()
        )) {
        // 观众端
        localPreviewLayout?.let {
            // 先静音当前正在播放的远端画面
            if (LiveRoomManager.currentPlayingVideoUid.isNotEmpty()) {
                // A non-numeric stored uid falls back to muting uid 0.
                rtcEngine!!.muteRemoteVideoStream(
                    LiveRoomManager.currentPlayingVideoUid.toIntOrNull() ?: 0,
                    true
                )
            }
            // A view that still has a parent cannot be added again, so it is detached from its old
            // container first.
            var fl = audiencePreview?.parent as? FrameLayout
            fl?.removeView(audiencePreview)
            it.addView(audiencePreview)
            LiveRoomManager.currentPlayingVideoUid =
                userId.toString() //将当前播放的uid更新为该用户uid
            // Unmute before binding the canvas so the new stream renders once it is set up.
            rtcEngine!!.muteRemoteVideoStream(userId, false)
            rtcEngine!!.setupRemoteVideo(
                VideoCanvas(
                    audiencePreview,
                    VideoCanvas.RENDER_MODE_HIDDEN,
                    userId
                )
            )
            AVChatStatusLogHelper.writerLog("直播间观众开始预览${userId} 画面", 1)
        }
    } else {
        remotePreviewLayout?.let {
            // 先静音当前正在播放的远端画面
            if (LiveRoomManager.currentPlayingVideoUid.isNotEmpty()) {
                rtcEngine!!.muteRemoteVideoStream(
                    LiveRoomManager.currentPlayingVideoUid.toIntOrNull() ?: 0,
                    true
                )
            }
            // Anchor uids are never recorded, so the next preview will not mute an anchor's
            // stream.
            if (!LiveRoomManager.inAnchor(userId.toString())) {
                LiveRoomManager.currentPlayingVideoUid =
                    userId.toString() //将当前播放的uid更新为该用户uid
            }
            rtcEngine!!.muteRemoteVideoStream(userId, false)
            rtcEngine!!.setupRemoteVideo(
                VideoCanvas(
                    remotePreview,
                    VideoCanvas.RENDER_MODE_HIDDEN,
                    userId
                )
            )
            AVChatStatusLogHelper.writerLog("直播间开始预览${userId} 画面", 1)
        }
    }
}
