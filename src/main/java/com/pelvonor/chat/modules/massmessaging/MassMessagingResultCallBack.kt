package com.pelvonor.chat.modules.massmessaging

/**
 * Told once a mass message has gone out to the chosen users.
 */
interface MassMessagingResultCallBack {
    fun onMassMessagingSuccess()
}
