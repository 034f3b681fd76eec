/*
 * Gson-mapped record of the receiving side of a coin transfer: coin counts are Ints that default
 * to zero, and money amounts and the receiving uid are strings.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class CoinTo(
    @SerializedName("to_uid_coins")
    val toUidCoins: Int = 0,

    @SerializedName("money")
    val money: String = "",

    @SerializedName("to_uid_has_coins")
    val toUidHasCoins: Int = 0,

    @SerializedName("has_money")
    val hasMoney: String = "",

    @SerializedName("to_uid")
    val toUid: String = ""
)
