package com.pelvonor.chat.refactor.module.avchat

import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper

private fun RTCRoomService.handleTokenPrivilegeWillExpire() {
    AVChatManager.getAgoraToken(currentRoomId){
        // A null response leaves the current token in place, and the failure is only logged.
        if (it != null){
            rtcEngine!!.renewToken(it.data.token)
            AVChatStatusLogHelper.writerLog("更新rtc频道token",1)
        }else{
            AVChatStatusLogHelper.writerLog("更新rtc频道token失败，原因：AGORA_TEST异常",1)
        }
    }
}
