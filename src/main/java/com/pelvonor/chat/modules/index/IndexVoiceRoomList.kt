/*
 * Wraps a single AvatarList value in the faker_info property.
 */
package com.pelvonor.chat.modules.index

data class IndexVoiceRoomList(
    val faker_info: AvatarList
)
