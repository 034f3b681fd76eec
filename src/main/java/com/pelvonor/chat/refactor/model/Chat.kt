/*
 * Mutable chat record holding identity, sort position, timestamps, unread and status counters, a
 * draft, group flags and optional message data; uidValue gives uid without anything from its first
 * slash on.
 */
package com.pelvonor.chat.refactor.model

data class Chat(
    var uid: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var chat_type: String = "",
    var can_sort: Boolean = true,
    var sort: Int = 0,
    var last_time: Long = 0,
    var updated_at: Long = 0,
    var unreads: Int = 0,
    var is_online: Int = 0,
    var user_status: Int = 0,
    var draft: String = "",
    var noDisturb: String = "",         //群聊是否免打扰
    var hasAtMessage: String = "",      //群聊是否有@信息
    var data: MessageData? = null
) {
    /**
     * Only a slash after index 0 splits, so "12/abc" gives "12", while "/abc" and "12" come back
     * unchanged.
     */
    val uidValue: String get() {
        return if (uid.indexOf("/") > 0) {
            val i = uid.indexOf("/");
            uid.substring(0, i)
        } else uid
    }
}
