/*
 * Holds per-user chat data: identity, flags kept as Int codes or numeric strings, balances, and an
 * optional Ann and Vip_data, plus a factory for a placeholder instance.
 */
package com.pelvonor.chat.im.vo

import com.pelvonor.chat.model.Vip_data

/**
 * chat_background is the only var, so it can be reassigned in place; every other field needs
 * copy() to change.
 */
data class ChatInfo(
        val uid: String,
        val nickname: String? = "",
        val avatar: String? = "",
        val gender: Int = 0,
        val is_police: Int,
        val is_black: Int,
        val relation_score: Int,
        val is_fav: String = "0",
        val is_in_live: String = "0",
        val is_in_dating: String = "0",
        val in_room: String = "0",
        var chat_background: String,
        val ward_sign_img: String,
        val money: String = "0",
        val staff_uid: String,
        val coins: String = "0",
        val ann: Ann?,
        val vip_data: Vip_data?,
        val state: Int,
        val city: String?,
        val distance_text: String?,
        val is_online: Int,
        val user_status: Int,
        val sys_money: String = "0",
        val dating_cover: String = "",
        val country_number: String = "",
        val age: Int = 0
) {
    companion object {
        fun create(): ChatInfo {
            // All 27 arguments are passed by position, so they must follow the constructor order;
            // state is set to 1, while ann and vip_data are null.
            return ChatInfo("","","",0,0,0,0,"0",
                    "0","0","","","","0","",
                    "0",null,null,1,"","",0,0,"0","",
                    "",0)
        }
    }
}
