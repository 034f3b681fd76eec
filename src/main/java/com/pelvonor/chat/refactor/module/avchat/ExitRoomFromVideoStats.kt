package com.pelvonor.chat.refactor.module.avchat

private fun RTCRoomService.exitRoomFromVideoStats() {
    // Delegates entirely to exitRoom, so its exit handling applies here unchanged.
    exitRoom()
}
