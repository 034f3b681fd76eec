/*
 * Describes a JSON object as a Kotlin data class: each @SerializedName names the JSON key its
 * property maps to, so camelCase properties can pair with snake_case keys, for example s_t_ms with
 * sTMs.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * Counts and balances such as coins, money and follow_count are typed String, so callers must
 * parse them before doing arithmetic. authVideo is typed Any, so Gson fills it with whatever shape
 * the JSON holds, such as a map, list, string or Double.
 */
data class MeFragmentDataBean(
    @SerializedName("age")
    val age: Int,
    @SerializedName("auth")
    val auth: String?,
    @SerializedName("auth_video")
    val authVideo: Any,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("background")
    val background: String,
    @SerializedName("coins")
    val coins: String?,
    @SerializedName("sys_money")
    val sysMoney: String?,
    @SerializedName("money")
    val money: String?,
    @SerializedName("fav_count")
    val favCount: String,
    @SerializedName("follow_count")
    val followCount: String,
    @SerializedName("friend_count")
    val friendCount: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("is_auth")
    val isAuth: Int,
    @SerializedName("is_show")
    val isShow: String,
    @SerializedName("new_follow_count")
    val newFollowCount: String?,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("room_id")
    val roomId: String,
    @SerializedName("s_t_ms")
    val sTMs: Long,
    @SerializedName("state")
    val state: String,
    @SerializedName("state_at")
    val stateAt: String,
    @SerializedName("vip_data")
    val vipData: VipData,
    @SerializedName("wealth_level")
    val wealthLevel: String,
    @SerializedName("live_level")
    val liveLevel: String = "0",
    @SerializedName("view_new")
    val viewNew: ViewNew?,
) : BaseResponseMode() {
    /**
     * Nested object read from the view_new key; its count is kept as a string.
     */
    data class ViewNew(
        @SerializedName("count")
        val count: String
    )
}
