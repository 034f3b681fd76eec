/*
 * Mutable holder for a user's id, cover, nickname, avatar and profile strings, with age defaulting
 * to "18".
 */
package com.pelvonor.chat.refactor.model

data class CallingUserInfo(
    var toUid: Int = 0,
    var datingCover: String?,
    var nickname: String?,
    var avatar: String?,
    var age: String = "18",
    var gender: String? = null,
    var country: String? = null
)
