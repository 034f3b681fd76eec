package com.solrorel.vshow.channellibrary.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask

object AliPayHelper {

    /**
     * payV2 blocks until the payment ends, so it runs on its own thread and the callback is
     * invoked there: 0 paid, -2 cancelled by the user, -1 any other result.
     */
    fun pay(activity: Activity, orderInfo: String, callback: (Int) -> Unit) {
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            callback(
                when (result["resultStatus"]) {
                    "9000" -> 0
                    "6001" -> -2
                    else -> -1
                }
            )
        }.start()
    }
}
