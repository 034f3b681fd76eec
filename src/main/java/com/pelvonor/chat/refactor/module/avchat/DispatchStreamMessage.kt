package com.pelvonor.chat.refactor.module.avchat

private fun RTCRoomService.dispatchStreamMessage(streamId: Int,data: ByteArray?) {
    // A null payload is delivered as an empty string rather than skipped.
    roomMsgReceiver?.invoke(streamId,data?.toString(roomMsgCharset) ?: "")
}
