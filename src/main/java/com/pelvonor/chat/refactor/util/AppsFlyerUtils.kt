/*
 * Sends analytics events through the AppsFlyer SDK using the library's application context. It
 * covers a registration event, a purchase event with fixed currency and content type, and
 * arbitrary named events. Purchase and named events also carry the stored user id under "userid".
 * Each call attaches a listener that only logs success or failure, so callers never learn the
 * outcome and nothing is retried.
 */
package com.pelvonor.chat.refactor.util

import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerTrackingRequestListener
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.manager.PreferenceManager

object AppsFlyerUtils {

    /**
     * type is recorded as the registration method and id as the content id; no user id is added
     * for this event.
     */
    fun addRegisterEvent(type: String, id: String) {
        val eventValue = HashMap<String, Any>()
        eventValue["af_registration_method"] = type
        eventValue["af_content_id"] = id
        AppsFlyerLib.getInstance().trackEvent(
            RefactorLibrary.application,
            "af_complete_registration",
            eventValue,
            object : AppsFlyerTrackingRequestListener {
                override fun onTrackingRequestSuccess() {
                    Log.d(
                        "AppsFlyer_5.0.0",
                        "onTrackingRequestSuccess $type $eventValue"
                    )
                }

                override fun onTrackingRequestFailure(error: String?) {
                    Log.e(
                        "AppsFlyer_5.0.0",
                        "onTrackingRequestFailure $type $eventValue"
                    )
                }
            })
    }

    fun addPayEvent(money: String, id: String) {
        val eventValue = HashMap<String, Any>()
        // money is passed through as the given string with no parsing or formatting, and the
        // currency is always labelled USD.
        eventValue["af_revenue"] = money
        eventValue["af_content_type"] = "Google Pay"
        eventValue["af_content_id"] = id
        eventValue["af_currency"] = "USD"
        eventValue["userid"] = PreferenceManager.getInstance().userId
        AppsFlyerLib.getInstance().trackEvent(
            RefactorLibrary.application,
            "af_purchase",
            eventValue,
            object : AppsFlyerTrackingRequestListener {
                override fun onTrackingRequestSuccess() {
                    Log.d("AppsFlyer_5.0.0", "onTrackingRequestSuccess  $eventValue")
                }

                override fun onTrackingRequestFailure(s: String?) {
                    Log.e("AppsFlyer_5.0.0", "onTrackingRequestFailure  $eventValue")
                }
            })
    }

    /**
     * Event names meant for the key parameter of addEvent.
     */
    const val SEND_MESSAGE_BY_BOY = "af_send_message_success"
    const val AV_CHAT_SUCCESS = "af_av_chat_success"
    fun addEvent(key: String, eventValue: HashMap<String, Any>) {
        // This writes into the caller's own map, so the userid entry stays in it after the call
        // and replaces any "userid" value the caller put there.
        eventValue["userid"] = PreferenceManager.getInstance().userId
        AppsFlyerLib.getInstance().trackEvent(
            RefactorLibrary.application,
            key,
            eventValue,
            object : AppsFlyerTrackingRequestListener {
                override fun onTrackingRequestSuccess() {
                    Log.d("AppsFlyer_5.0.0", "onTrackingRequestSuccess $key $eventValue")
                }

                override fun onTrackingRequestFailure(error: String?) {
                    Log.e("AppsFlyer_5.0.0", "onTrackingRequestFailure $key $eventValue")
                }
            })
    }
}
