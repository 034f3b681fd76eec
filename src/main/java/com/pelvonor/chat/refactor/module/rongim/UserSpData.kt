package com.pelvonor.chat.refactor.module.rongim

/**
 * A peer's nickname and avatar, cached per logged-in user by RongCloudHelper.updateUserInfo.
 */
data class UserSpData(
    var id: String? = null,
    var name: String = "",
    var avatar: String? = null
)
