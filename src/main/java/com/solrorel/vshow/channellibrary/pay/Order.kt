package com.solrorel.vshow.channellibrary.pay

/**
 * A consumed Google Play purchase waiting for the server's confirmation. The stored list of
 * pending orders is matched by equals, so this stays a data class.
 */
data class Order(
    val purchaseId: String,
    val purchaseToken: String,
    val orderId: String
)
