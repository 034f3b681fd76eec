package com.pelvonor.chat.refactor.intface

/**
 * Lets the message service start and stop the application's own heartbeat.
 */
interface OnHandleOriginalHeartBeat {
    fun startHeartBeat()
    fun removeHeartBeat()
}
