/*
 * Serializable profile of a receiving user, holding nickname, avatar, room and level values, plus
 * a computed uid with any suffix removed.
 */
package com.pelvonor.chat.refactor.model

import java.io.Serializable

data class ReceiverUser(
    var uid: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var room_id: String? = null,
    var live_level: Int = 0,
    var wealth_level: Int = 0,
    var gender: Int = 0,
    var rich_level: Int = 0,
    var room_show_in: Int = 0,
    var user_wealth_next_level: Int = 0,
    var user_wealth_level_percent: String? = null
) : Serializable {
    /**
     * 获取真实的uid（去掉可能存在的后缀/xxx）
     */
    val uidValue: String? get() {
        return uid?.let {
            // Only the first slash counts, and only when it is past position 0: "u1/7/9" gives
            // "u1", "/7" stays "/7", and a null uid gives null.
            val index = it.indexOf("/")
            if (index > 0) it.substring(0, index) else it
        }
    }
}
