package com.pelvonor.chat.common.im.model

/**
 * user_list_info reply: the online state of the users asked for.
 */
data class UserOnlineStateBean(var user_list_info: List<OnlineStateBean> = emptyList()) {
    data class OnlineStateBean(
        var uid: String = "",
        var is_online: Int = 0,
        var user_status: Int = 0
    )
}
