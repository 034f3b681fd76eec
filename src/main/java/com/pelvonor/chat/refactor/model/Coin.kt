package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * The coin balances of both sides of a gift.
 */
data class Coin(
    @SerializedName("from")
    val from: CoinFrom = CoinFrom(),

    @SerializedName("to")
    val to: CoinTo = CoinTo()
)
