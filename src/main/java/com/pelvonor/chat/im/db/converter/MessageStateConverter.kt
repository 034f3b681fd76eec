package com.pelvonor.chat.im.db.converter

import androidx.room.TypeConverter
import com.pelvonor.chat.refactor.model.MessageState

/**
 * Stores a MessageState as its ordinal; null stays null both ways.
 */
class MessageStateConverter {
    @TypeConverter
    fun toOrdinal(state: MessageState?): Int? = state?.ordinal

    @TypeConverter
    fun toMessageState(ordinal: Int?): MessageState? = ordinal?.let { MessageState.values()[it] }
}
