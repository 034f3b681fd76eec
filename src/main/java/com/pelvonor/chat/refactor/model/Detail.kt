/*
 * Holds six statistics read from JSON through Gson, each kept as a String under the snake_case key
 * named in its SerializedName annotation.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class Detail(
    @SerializedName(value = "this_live_time") val thisLiveTime: String,
    @SerializedName(value = "today_live_time") val todayLiveTime: String,
    @SerializedName(value = "user_numbers") val userNumbers: String,
    @SerializedName(value = "points") val points: String,
    @SerializedName(value = "follows") val follows: String,
    @SerializedName(value = "fans") val fans: String
)
