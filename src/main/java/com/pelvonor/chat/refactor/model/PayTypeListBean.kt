package com.pelvonor.chat.refactor.model

/**
 * One pay type from pay/pay-type-list (or user/info pay_type_list): code names the channel
 * ("google_pay", "ali", ...), url is the channel's prefix for web payments.
 */
class PayTypeListBean {
    var code: String? = null
    var name: String? = null
    var icon: String? = null
    var url: String? = null
    var client: String? = null
    var system: String? = null
    var app_id: String? = null
    var channel_id: String? = null
}
