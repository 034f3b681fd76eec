/*
 * Holds a sender's profile as Gson reads it, mapping each snake_case JSON key to a camelCase
 * property.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor; Gson uses it, and any key
 * missing from the JSON keeps its 0 or empty-string default.
 */
data class From(
        @SerializedName("rich_level")
        val richLevel: Int = 0,
        @SerializedName("uid")
        val uid: String = "",
        @SerializedName("user_wealth_level_percent")
        val userWealthLevelPercent: String = "",
        @SerializedName("gender")
        val gender: Int = 0,
        @SerializedName("nickname")
        val nickname: String = "",
        @SerializedName("live_level")
        val liveLevel: Int = 0,
        @SerializedName("user_wealth_next_level")
        val userWealthNextLevel: Int = 0,
        @SerializedName("avatar")
        val avatar: String = "",
        @SerializedName("room_show_in")
        val roomShowIn: Int = 0,
        @SerializedName("wealth_level")
        val wealthLevel: Int = 0
)
