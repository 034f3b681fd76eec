package com.pelvonor.chat.refactor.module.rongim

import io.rong.imlib.model.Message

/**
 * Callback for chat messages received or stored as received.
 */
interface IChatEvent {
    fun receivedMessage(message: Message)
}
