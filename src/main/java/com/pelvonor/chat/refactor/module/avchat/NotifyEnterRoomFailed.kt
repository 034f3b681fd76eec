package com.pelvonor.chat.refactor.module.avchat

private fun RTCRoomService.notifyEnterRoomFailed() {
    // With no listener set, the failure notification is silently dropped.
    listener?.onEnterRoomFailed()
}
