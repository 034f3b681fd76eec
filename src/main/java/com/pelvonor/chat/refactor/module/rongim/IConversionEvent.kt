/*
 * Callback contract reporting a conversation top flag and lists of Rong IM conversations.
 */
package com.pelvonor.chat.refactor.module.rongim

import io.rong.imlib.model.Conversation

interface IConversionEvent {
    fun conversionTop(isTop: Boolean)
    fun conversionList(conversations: List<Conversation>)
}
