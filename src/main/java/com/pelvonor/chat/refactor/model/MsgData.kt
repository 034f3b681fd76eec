package com.pelvonor.chat.refactor.model

/**
 * Parts of a chat message's extra data.
 */
class MsgData {
    /**
     * Coins, money and system money a message moved: from is the sender's side, to the receiver's,
     * each with the amount and the balance after it (has_*). Values are numeric text.
     */
    data class CoinLog(var from: Account = Account(), var to: Account = Account())

    data class Account(
        var coins: String = "0",
        var money: String = "0",
        var sys_money: String = "0",
        var has_coins: String = "0",
        var has_money: String = "0",
        var has_sys_money: String = "0"
    )
}
