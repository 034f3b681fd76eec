/*
 * Gson model of one match history entry, with snake_case keys mapped through SerializedName;
 * errorCodeText may be null.
 */
package com.pelvonor.chat.refactor.module.dating

import com.google.gson.annotations.SerializedName

data class MatchHistory(
    val id: String,
    @SerializedName("length_text")
    val lengthText: String,
    val length: Long,
    val user: MatchHistoryUser,
    @SerializedName("error_code_text")
    val errorCodeText: String?
)
