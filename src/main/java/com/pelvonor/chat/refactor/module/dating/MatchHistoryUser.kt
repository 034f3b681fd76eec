/*
 * Describes the user in a match-history row, with Gson's SerializedName mapping the snake_case
 * JSON keys and datingCover as the only nullable field.
 */
package com.pelvonor.chat.refactor.module.dating

import com.google.gson.annotations.SerializedName

data class MatchHistoryUser(
    val id: String,
    val nickname: String,
    val avatar: String,
    val gender: String,
    val age: String,
    @SerializedName("is_online")
    val isOnline: String,
    @SerializedName("country_number")
    val countryNumber: String,
    @SerializedName("dating_cover")
    val datingCover: String?
)
