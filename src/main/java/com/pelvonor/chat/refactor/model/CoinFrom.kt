/*
 * Gson-mapped record of a user's coin figures, all held as strings that default to empty.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class CoinFrom(
    @SerializedName("uid")
    val uid: String = "",

    @SerializedName("has_coins")
    val hasCoins: String = "",

    @SerializedName("coins")
    val coins: String = ""
)
