package com.pelvonor.chat.refactor.module.avchat

private fun RTCRoomService.notifyEnterRoomSuccess() {
    // With no listener set, the success notification is silently dropped.
    listener?.onEnterRoomSuccess()
}
