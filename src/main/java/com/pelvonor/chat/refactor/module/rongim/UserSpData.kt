package com.pelvonor.chat.refactor.module.rongim

/**
 * A peer's nickname and avatar, cached per logged-in user by RongCloudHelper.updateUserInfo.
 */
data class UserSpData(
    val id: String? = null,
    val name: String = "",
    val avatar: String? = null
)
