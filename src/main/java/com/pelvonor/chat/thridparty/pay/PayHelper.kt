/*
 * Logs the JSON payment parameters given to vipPay, then copies six string fields (code, client,
 * url, system, app_id, channel_id) from them into a new PayTypeListBean.
 */
package com.pelvonor.chat.thridparty.pay

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.pelvonor.chat.refactor.model.PayTypeListBean
import com.pelvonor.common.log.Log

class PayHelper {
    fun vipPay(
        activity: Activity,
        sys_pay_type: String,
        type_id: String,
        price: String,
        number: String,
        pay_config_id: String,
        params: JSONObject
    ){
        Log.d("PayHelper", "vipPay: $params")
        // Each bean field is read by key from params, so the bean's fields take their values
        // straight from the logged JSON.
        PayTypeListBean().apply {
            code = params.getString("code")
            client = params.getString("client")
            url = params.getString("url")
            system = params.getString("system")
            app_id = params.getString("app_id")
            channel_id = params.getString("channel_id")
        }
    }
}
