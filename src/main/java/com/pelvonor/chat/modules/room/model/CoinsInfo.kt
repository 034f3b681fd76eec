/*
 * Holds coins and money as Long values, while sys_money is kept as a String.
 */
package com.pelvonor.chat.modules.room.model

data class CoinsInfo (
    val coins: Long,
    val money: Long,
    val sys_money:String,
)
