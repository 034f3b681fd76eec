/*
 * Maps a start-live reply through Gson. The top level extends BaseResponseMode and carries msg
 * plus the s_t_ms long, and readers reach the user as msg.data.user.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class StartLiveBean(
    @SerializedName("msg")
    val msg: Msg,
    @SerializedName("s_t_ms")
    val sTMs: Long
) : BaseResponseMode() {
    data class Msg(
        @SerializedName("data")
        val `data`: Data,
        @SerializedName("id")
        val id: String
    ) {
        /**
         * The view count is kept as the raw JSON string, so any arithmetic needs a parse first.
         */
        data class Data(
            @SerializedName("user")
            val user: User,
            @SerializedName("view_count")
            val viewCount: String
        ) {
            data class User(
                @SerializedName("id")
                val id: String,
                @SerializedName("nickname")
                val nickname: String,
                @SerializedName("room_type")
                val roomType: String
            )
        }
    }
}
