/*
 * Decides from a parsed response body whether it should be treated as an API error.
 */
package com.pelvonor.chat.refactor.troll.util

import com.google.gson.JsonElement
import com.pelvonor.chat.refactor.troll.ServiceErrorController

object ResponseUtil {
    fun shouldBlockResponse(body: JsonElement?): Boolean {
        // A null body counts as an error, while arrays and primitives pass as non-errors.
        if (body == null) return true
        if(!body.isJsonObject) return false
        val bodyjson = body.asJsonObject
        var status  = bodyjson.takeIf { bodyjson.has("status") }?.get("status")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
        // A missing, non-primitive or non-integer code becomes -1 and a missing status becomes "",
        // so {"code":"x"} is checked as (-1, "").
        val code = bodyjson.takeIf { bodyjson.has("code") }?.get("code")?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() } ?: -1
        return ServiceErrorController.isApiErrorStatus(code,status)
    }
}
