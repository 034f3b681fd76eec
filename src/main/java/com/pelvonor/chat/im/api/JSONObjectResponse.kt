/*
 * Pairs a decoded body with its JSON envelope's status fields and a success flag computed once at
 * construction.
 */
package com.pelvonor.chat.im.api

import org.json.JSONObject

/**
 * 读取响应中的 status、err_code、err_msg、s_t_ms 字段
 */
class JSONObjectResponse<T> private constructor(jsonObject: JSONObject, val body: T) {

    lateinit var status: String
    lateinit var err_code: String
    lateinit var err_msg: String
    var s_t_ms: Long = System.currentTimeMillis()
    var isSuccessful: Boolean = false

    init {
        jsonObject.optString("status").also { status = it }
        jsonObject.optString("err_code").also { err_code = it }
        jsonObject.optString("err_msg").also { err_msg = it }
        // optLong yields 0 for a missing key, so s_t_ms ends as 0 rather than the current time
        // when the JSON lacks it.
        jsonObject.optLong("s_t_ms").also { s_t_ms = it }

        // Failure needs all three: status is present, it is not "ok", and an err_code key exists.
        // For example, {"status":"fail","err_msg":"x"} still counts as successful.
        isSuccessful = (!jsonObject.has("status")  // 无状态
                || status == "ok"   // 有状态且返回成功
                || !jsonObject.has("err_code")) // 有状态且失败但无错误码（无实际错误内容，视为成功）
    }

    companion object {

        fun <T> create(jsonObject: JSONObject, body: T): JSONObjectResponse<T> {
            return JSONObjectResponse(
                jsonObject,
                body
            )
        }
    }
}
