/*
 * Models one Gson-parsed chat message whose payload lists the users of a room. The outer envelope
 * carries the sender, the target room, a millisecond timestamp and flags, and its nested data
 * holds an action plus one page of users. Every property is bound to its JSON key by
 * SerializedName, so Kotlin names can change freely but key strings cannot.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * Because extra is typed Any, Gson fills it with a generic value such as a map, list, string or
 * number, so readers must check its runtime type before use.
 */
data class RoomUserListBean(
    @SerializedName("category")
    val category: String,
    @SerializedName("chat_relation_type")
    val chatRelationType: Int,
    @SerializedName("data")
    val data: Data,
    @SerializedName("extra")
    val extra: Any,
    @SerializedName("from")
    val from: From,
    @SerializedName("is_push")
    val isPush: Int,
    @SerializedName("lang")
    val lang: String,
    @SerializedName("msg_id")
    val msgId: String,
    @SerializedName("s_t_ms")
    val sTMs: Long,
    @SerializedName("to")
    val to: To,
    @SerializedName("type")
    val type: String,
    @SerializedName("unread")
    val unread: Int
) {
    data class Data(
        @SerializedName("action")
        val action: String,
        @SerializedName("data")
        val data: SubData
    ) {
        /**
         * count is parsed as an Int but viewCount as a String. list is an ArrayList, so holders of
         * this object can mutate it in place.
         */
        data class SubData(
            @SerializedName("count")
            val count: Int,
            @SerializedName("list")
            val list: ArrayList<User>,
            @SerializedName("view_count")
            val viewCount: String
        ): BaseResponseMode() {
            /**
             * wardData is the only property here declared nullable. Both id and uid are kept as
             * strings.
             */
            data class User(
                @SerializedName("age")
                val age: Int,
                @SerializedName("avatar")
                val avatar: String,
                @SerializedName("gender")
                val gender: String,
                @SerializedName("id")
                val id: String,
                @SerializedName("introduction")
                val introduction: String,
                @SerializedName("live_level")
                val liveLevel: String,
                @SerializedName("nickname")
                val nickname: String,
                @SerializedName("role")
                val role: String,
                @SerializedName("sign")
                val sign: String,
                @SerializedName("uid")
                val uid: String,
                @SerializedName("wealth_level")
                val wealthLevel: String,
                @SerializedName("club_level")
                val clubLevel: Int,
                @SerializedName("ward_data")
                val wardData: WardData?
            )
        }
    }

    /**
     * Unlike in User, uid and gender are Ints here, so comparing a sender with a listed user by
     * uid needs a conversion.
     */
    data class From(
        @SerializedName("avatar")
        val avatar: String,
        @SerializedName("gender")
        val gender: Int,
        @SerializedName("live_level")
        val liveLevel: String,
        @SerializedName("nickname")
        val nickname: String,
        @SerializedName("rich_level")
        val richLevel: Int,
        @SerializedName("room_show_in")
        val roomShowIn: Int,
        @SerializedName("uid")
        val uid: Int,
        @SerializedName("user_wealth_level_percent")
        val userWealthLevelPercent: Int,
        @SerializedName("user_wealth_next_level")
        val userWealthNextLevel: Int,
        @SerializedName("wealth_level")
        val wealthLevel: String
    )

    data class To(
        @SerializedName("room_id")
        val roomId: String
    )
}
