/*
 * Describes one user's profile, room permissions and state as Gson reads them from JSON, with each
 * property bound to its key through @SerializedName. Most flags arrive as Int or String values
 * rather than Boolean, so any check on them compares numbers or text. Only is_admin and
 * shut_up_state are var, so just those two can be changed in place after parsing.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("age")
    val age: Int,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("club_level")
    val clubLevel: String,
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
    @SerializedName("is_fav")
    val isFav: String,
    @SerializedName("distance_text")
    val distanceText: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("vip_data")
    val vipData: VipData?,
    @SerializedName("ward_data")
    val wardData: WardData,
    @SerializedName("wealth_level")
    val wealthLevel: String,
    @SerializedName("room_cover")
    val roomCover: String,
    @SerializedName("room_hour_rank_text")
    val roomHourRankText: String,
    @SerializedName("in_room")
    val in_room: String,
    @SerializedName("country_number")
    val country_number: String,
    @SerializedName("room_in_talk")
    val room_in_talk: Int,
    @SerializedName("can_kick")
    val can_kick: Int,
    @SerializedName("can_lock")
    val can_lock: Int,
    @SerializedName("can_mute_seat")
    val can_mute_seat: Int,
    @SerializedName("is_police")
    val is_police: Int,
    @SerializedName("is_admin")
    var is_admin: Int,
    @SerializedName("can_shut_up")
    val can_shut_up: Int,
    @SerializedName("shut_up_state")
    var shut_up_state: Int,
    @SerializedName("can_stop_voice")
    val can_stop_voice: Int,
    @SerializedName("can_invite_talk")
    val can_invite_talk: Int,
):BaseResponseMode()
