package com.pelvonor.chat.refactor.module.avchat

import com.pelvonor.chat.refactor.model.TRTCNetStatistics

private fun RTCRoomService.dispatchNetStatistics(myStatics: TRTCNetStatistics) {
    // Statistics are discarded when no statistics listener is registered at that moment.
    onStatisticsListener?.invoke(myStatics)
}
