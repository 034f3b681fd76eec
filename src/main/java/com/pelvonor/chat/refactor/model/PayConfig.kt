/*
 * Holds payment configuration in mutable, default-initialized fields: a checked id, VIP strings,
 * agreement text and a list of PayItem entries with coins and per-currency prices.
 */
package com.pelvonor.chat.refactor.model

class PayConfig {

    var id: Int = 0

    var vip: List<String>? = null

    var checked_id: Int = 0

    var agree: String? = null

    var list: List<PayItem>? = null

    inner class PayItem {
        var hot: Int = 0
        var p_id: String? = null
        var coin: Long = 0
        var label: String? = null
        var sgd: String? = null
        var usd: String? = null
        var rmb: Int = 0
        var intro: String? = null
        var chat_card: String? = null
    }
}
