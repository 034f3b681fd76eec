package com.pelvonor.chat.refactor.troll

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream

object DtMonitorUtil {

    /**
     * The body as text; a gzip Content-Encoding is unpacked first.
     */
    fun getBodyStr(data: ByteArray, charset: Charset?, contentEncoding: String?): String {
        val bytes = if ("gzip".equals(contentEncoding, true)) GZIPInputStream(data.inputStream()).readBytes() else data
        return String(bytes, charset ?: Charsets.UTF_8)
    }

    /**
     * Null for a missing or unparseable body.
     */
    fun parseJson(body: String?): JsonElement? {
        if (body.isNullOrEmpty()) return null
        return try {
            JsonParser.parseString(body)
        } catch (e: Exception) {
            null
        }
    }
}
