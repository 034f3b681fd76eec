/*
 * Pairs the gift record with its coin data, read from the "gift" and "coin" keys.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class GiftExtra(
        @SerializedName("gift")
        val gift: GiftLog,
        @SerializedName("coin")
        val coin: Coin
)
