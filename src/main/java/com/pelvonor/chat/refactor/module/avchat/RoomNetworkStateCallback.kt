package com.pelvonor.chat.refactor.module.avchat

import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper

/**
 * Only logs connectivity changes: true is logged as connected, false as disconnected.
 */
private object RoomNetworkStateCallback : (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        if (state) {
            AVChatStatusLogHelper.writerLog("用户网络连接正常", 1)
        } else {
            AVChatStatusLogHelper.writerLog("用户网络连接断开", 1)
        }
    }
}
