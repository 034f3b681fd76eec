package com.pelvonor.chat.refactor.model

/**
 * One network sample of the call room, filled from the RTC engine's stats. Byte counts are totals
 * since joining.
 */
class TRTCNetStatistics {
    var appCpu = 0
    var systemCpu = 0
    var rtt = 0
    var upLoss = 0
    var downLoss = 0
    var sendBytes = 0L
    var receiveBytes = 0L
}
