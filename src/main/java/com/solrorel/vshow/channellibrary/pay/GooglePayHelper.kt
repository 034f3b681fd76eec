/*
 * Wraps the Play Billing client in one shared object that runs a single purchase flow at a time.
 * pay connects if needed, looks up the SKU and opens the billing sheet. Both the client's purchase
 * listener and retryPurchases send their results into callBackHandle, which passes the first
 * purchased item to consumePurchase for the final report. payCallback also acts as the busy flag:
 * it is set when a flow starts and cleared on each final outcome, while SHOW_LOG messages pass
 * through it and leave it set. init must run before any other call, because billingClient is
 * lateinit.
 */
package com.solrorel.vshow.channellibrary.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

@SuppressLint("StaticFieldLeak")
object GooglePayHelper {
    const val ACTIVE_QUERY = "active_query"
    const val PAY_BEFORE = "pay_before"
    const val PAY_SUCCESS = "pay_success"
    const val HEART_BEAT_REFRESH = "heart_beat_refresh"
    /**
     * Caps retries rejected as busy: after five such rejections retryPurchases returns without
     * calling its callback, until callBackHandle resets the count.
     */
    private const val RE_PAY_MAX = 5
    private var rePayCount = 0

    /**
     * Result codes passed as the first argument of payCallback; SHOW_LOG marks a log-only message
     * that does not end the flow.
     */
    const val ERROR_CODE_SUCCESS = 0
    const val ERROR_CODE_PAY_BUSY = -1
    const val ERROR_CODE_VERSION_LOW = -2
    const val ERROR_CODE_CONNECTION_FAILED = -3
    const val ERROR_CODE_GET_SKU_DETAILS_FAILED = -4
    const val ERROR_CODE_PAY_FAILED = -5
    const val ERROR_CODE_CONSUME_FAILED = -6
    const val SHOW_LOG = 1 //显示打印，
    const val SAVE_PURCHASE = 2//已经成功支付，但是没有消耗掉的订单，需要存储在本地，以便防止丢失

    /**
     * Fallback purchases that callBackHandle uses when Play reports none; filled only by
     * setPurchasesLocal.
     */
    private val purchasesLocal = ArrayList<Purchase>()
    /**
     * Filled once by purchasesHistory and only ever logged.
     */
    private val historyList = ArrayList<PurchaseHistoryRecord>()

    //已经支付成功，但没有消耗的订单，需要单独保存进行处理
    var savePurchaseCallback: ((String, Boolean) -> Unit)? = null

    //支付回调：状态码、订单、说明
    internal var payCallback: ((Int, Order?, String) -> Unit)? = null
    private lateinit var billingClient: BillingClient

    /**
     * Replaces any earlier contents; each string is parsed as purchase JSON with an empty
     * signature, so a string that is not valid JSON makes the Purchase constructor throw.
     */
    fun setPurchasesLocal(list: List<String>) {
        purchasesLocal.clear()
        purchasesLocal.addAll(list.map { Purchase(it, "") })
    }

    /**
     * The listener sends every purchase update produced by launchBillingFlow into callBackHandle,
     * so a payment result arrives there and not in innerPay.
     */
    fun init(context: Context) {
        billingClient = BillingClient.newBuilder(context).setListener { billingResult, purchases ->
            callBackHandle(billingResult, purchases)
        }.enablePendingPurchases().build()
    }

    /**
     * Handles results from both the live listener and queryPurchasesAsync. Only the first purchase
     * is acted on, and any outcome other than a hand-off to consumption or retry reports
     * ERROR_CODE_PAY_FAILED and frees the busy flag.
     */
    fun callBackHandle(
        billingResult: BillingResult,
        purchasesGoogle: List<Purchase>?
    ) {
        //重置
        rePayCount = 0

        payCallback?.invoke(
            SHOW_LOG, null, "收到onPurchasesUpdated 回调 ${
                billingResult.run { debugMessage + responseCode }
            }   " + if (purchasesGoogle.isNullOrEmpty()) "没有订单信息" else purchasesGoogle
        )
        // Uses Play's list when it is non-empty, otherwise purchasesLocal when that is non-empty,
        // otherwise null. Example: Play returns an empty list and purchasesLocal holds one entry,
        // so that entry is processed as if Play had reported it.
        val purchases: List<Purchase>? =
            purchasesGoogle.takeUnless { it.isNullOrEmpty() } ?: purchasesLocal.takeUnless { it.isEmpty() }?.also {
                payCallback?.invoke(SHOW_LOG, null, "替换为本地订单信息 $it")
            }
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (!purchases.isNullOrEmpty()) {
                    // Saves the purchase with true before consuming; consumePurchase later calls
                    // with false once the outcome is settled.
                    savePurchaseCallback?.invoke(purchases.first().originalJson, true)
                    // A purchase in any other state, such as pending, is saved but not consumed,
                    // and the return leaves payCallback set.
                    if (purchases.first().purchaseState == Purchase.PurchaseState.PURCHASED) {
                        consumePurchase(purchases.first())
                    }
                    return
                }
            }
            BillingClient.BillingResponseCode.ERROR -> {
                if (!purchases.isNullOrEmpty()) {
                    payCallback?.invoke(SHOW_LOG, null, "开始重试 $purchases")
                    // When payCallback is null, the elvis return leaves callBackHandle without
                    // reporting anything.
                    retryPurchases(payCallback ?: return)
                    return
                }
            }
        }
        //走到这里认为是失败了
        payCallback?.invoke(
            ERROR_CODE_PAY_FAILED, null, if (purchases.isNullOrEmpty()) "billingResult: ${
                billingResult.run { debugMessage + responseCode }
            }" else "purchases: ${purchases.first().originalJson}"
        )
        // Clears the busy flag so pay or retryPurchases can start a new flow.
        payCallback = null
    }

    /**
     * Re-checks owned but unconsumed purchases, connecting first if the client is not ready.
     */
    fun retryPurchases(callback: (Int, Order?, String) -> Unit) {
        if (rePayCount >= RE_PAY_MAX) return
        if (billingClient.isReady) handlePurchases(callback)
        else startConnection {
            if (it) handlePurchases(callback)
            else {
                callback.invoke(ERROR_CODE_CONNECTION_FAILED, null, "连接到Google Pay失败")
                payCallback = null
            }
        }
    }

    private fun handlePurchases(callback: (Int, Order?, String) -> Unit) {
        // Counts each rejection, and these count toward the RE_PAY_MAX cap checked in
        // retryPurchases.
        if (payCallback != null) {//标记了 正在购买
            rePayCount++
            callback.invoke(ERROR_CODE_PAY_BUSY, null, "retryPurchases 当前已经在支付了")
            return
        }
        payCallback = callback
        // Runs alongside the purchase query; its result is only logged.
        purchasesHistory()
        // Owned INAPP purchases go through callBackHandle exactly as a live update would, so
        // unconsumed ones get consumed.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
            callBackHandle(billingResult, purchases)
        }
    }

    private fun purchasesHistory() {
        // Queries history only until the first non-empty result has been stored.
        if (historyList.size != 0) return
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { billingResult, list ->
            if (!list.isNullOrEmpty() && historyList.isEmpty()) {
                historyList.addAll(list)
            }
            if (historyList.isNotEmpty()) {
                payCallback?.invoke(
                    SHOW_LOG,
                    null,
                    "查询历史订单 ${billingResult.run { debugMessage + responseCode }}   " +
                            if (historyList.isEmpty()) "没有历史订单信息" else historyList
                )
            }
        }
    }

    /**
     * Starts a purchase of one INAPP SKU; the final result comes later through callBackHandle and
     * consumePurchase.
     */
    fun pay(activity: Activity, purchaseId: String, callback: (Int, Order?, String) -> Unit) {
        if (payCallback != null) {//标记了 正在购买
            callback.invoke(ERROR_CODE_PAY_BUSY, null, "pay 当前已经在支付了")
            return
        }
        // Set before connecting, so a second pay during connection setup is rejected as busy.
        payCallback = callback
        if (billingClient.isReady) innerPay(purchaseId, callback, activity)
        else startConnection {
            if (it) {
                innerPay(purchaseId, callback, activity)
            } else {
                callback.invoke(ERROR_CODE_CONNECTION_FAILED, null, "连接到Google Pay失败")
                payCallback = null
            }
        }
    }

    private fun innerPay(
        purchaseId: String, callback: (Int, Order?, String) -> Unit, activity: Activity
    ) {
        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode != BillingClient.BillingResponseCode.OK) {
            callback.invoke(ERROR_CODE_VERSION_LOW, null, "当前Google Play版本过低")
            payCallback = null
            return
        }
        getSkuDetails(purchaseId) {
            if (it != null) {
                payCallback?.invoke(SHOW_LOG, null, "启动购买流程,查询商品信息")
                // The response code only says whether the billing sheet opened. On OK, payCallback
                // stays set while the buyer decides.
                val responseCode = billingClient.launchBillingFlow(
                    activity, BillingFlowParams.newBuilder().setSkuDetails(it).build()
                ).responseCode
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    callback.invoke(
                        ERROR_CODE_PAY_FAILED, null, "billingClient.responseCode : $responseCode"
                    )
                    payCallback = null
                } else {
                    payCallback?.invoke(SHOW_LOG, null, "开始显示购买弹窗，等待点击支付")
                }
            } else {
                callback.invoke(ERROR_CODE_GET_SKU_DETAILS_FAILED, null, "获取商品信息失败")
                payCallback = null
            }
        }
    }

    /**
     * On disconnect it reconnects with the same callback, so the callback fires only when setup
     * finishes. A finished setup with a non-OK code passes false.
     */
    internal fun startConnection(callback: (Boolean) -> Unit) {
        payCallback?.invoke(SHOW_LOG, null, "开始与 Google Play 建立连接 ")
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {//Google Play 连接失败
                payCallback?.invoke(SHOW_LOG, null, "连接失败，重试连接 ")
                startConnection(callback)
            }

            override fun onBillingSetupFinished(result: BillingResult) {
                payCallback?.invoke(SHOW_LOG, null, "Google Play 连接成功 ")
                callback.invoke(result.responseCode == BillingClient.BillingResponseCode.OK)
            }
        })
    }

    /**
     * Looks up exactly one INAPP SKU and passes null on a non-OK code or an empty list; when
     * results exist, only the first is used.
     */
    private fun getSkuDetails(purchaseId: String, callback: (SkuDetails?) -> Unit) {
        payCallback?.invoke(SHOW_LOG, null, "开始获取商品信息  $purchaseId")
        billingClient.querySkuDetailsAsync(
            SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
                .setSkusList(arrayListOf(purchaseId)).build()
        ) { result, list ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK || list.isNullOrEmpty()) {
                payCallback?.invoke(SHOW_LOG, null, "获取商品信息失败")
                callback.invoke(null)
                return@querySkuDetailsAsync
            }
            payCallback?.invoke(SHOW_LOG, null, "获取商品信息成功  ${list.first().originalJson}")
            callback.invoke(list.first())
        }
    }

    /**
     * Makes the consume listener act only once per consumePurchase call; it is reset on every
     * attempt, retries included.
     */
    private var isConsume = false
    private fun consumePurchase(purchase: Purchase) {
        payCallback?.invoke(
            SHOW_LOG, null, "钱已经付出，开始确认消耗商品  ${purchase.originalJson}"
        )
        isConsume = false
        billingClient.consumeAsync(
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        ) { result, _ ->
            if (!isConsume) {
                isConsume = true
                when (result.responseCode) {
                    // Reports success with an Order built from the first SKU, the token and the
                    // order id, then clears the saved entry with false.
                    BillingClient.BillingResponseCode.OK -> { //支付成功的时候认为用户付款了  应该发货上去了
                        payCallback?.invoke(
                            ERROR_CODE_SUCCESS, Order(
                                purchase.skus.first(),
                                purchase.purchaseToken,
                                purchase.orderId
                            ), "${result.debugMessage} ${result.responseCode}  -   支付成功"
                        )
                        savePurchaseCallback?.invoke(purchase.originalJson, false)
                        payCallback = null
                    }
                    // Sends two reports in turn: a consume failure, then a success carrying the
                    // Order, so the receiver sees both before the busy flag clears.
                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {//消费失败
                        payCallback?.invoke(
                            ERROR_CODE_CONSUME_FAILED,
                            null,
                            "删除缓存 - ${result.debugMessage} ${result.responseCode}  -  ${purchase.originalJson}\n"
                        )
                        savePurchaseCallback?.invoke(purchase.originalJson, false)
                        payCallback?.invoke(
                            ERROR_CODE_SUCCESS, Order(
                                purchase.skus.first(),
                                purchase.purchaseToken,
                                purchase.orderId
                            ), "${result.debugMessage} ${result.responseCode}  -   交给后台判断"
                        )
                        payCallback = null
                    }
                    BillingClient.BillingResponseCode.ERROR -> {
                        payCallback?.invoke(
                            SHOW_LOG,
                            null,
                            "消耗商品失败，开始重试 ${result.debugMessage} ${result.responseCode}"
                        )
                        // Retries consumption with no limit while payCallback stays set.
                        consumePurchase(purchase)
                    }
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                        payCallback?.invoke(
                            ERROR_CODE_CONSUME_FAILED,
                            null,
                            " ${result.debugMessage} ${result.responseCode}  -  ${purchase.originalJson}\n"
                        )
                        // Reconnects without waiting for the result; the purchase stays unconsumed
                        // for a later retryPurchases.
                        startConnection {}
                        payCallback = null
                    }
                    else -> {
                        payCallback?.invoke(
                            ERROR_CODE_CONSUME_FAILED,
                            null,
                            "${result.debugMessage} ${result.responseCode}  -  ${purchase.originalJson}\n"
                        )
                        payCallback = null
                    }
                }
            }
        }
    }
}
