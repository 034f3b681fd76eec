/*
 * An immutable pair of avatar strings, myAvatar and taAvatar, with value equality.
 */
package com.pelvonor.chat.refactor.model

data class AVChatAvatar(
    val myAvatar: String,
    val taAvatar: String
)
