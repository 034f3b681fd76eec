package com.pelvonor.chat.refactor.util

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads any JSON value into a String: a string as its text, an object, array or number as its
 * JSON text. Writes text that holds an object or array back as JSON rather than as a string.
 */
class RawStringJsonAdapter : TypeAdapter<String>() {

    override fun read(reader: JsonReader): String? = when (reader.peek()) {
        JsonToken.NULL -> {
            reader.nextNull()
            null
        }
        JsonToken.STRING -> reader.nextString()
        else -> JsonParser.parseReader(reader).toString()
    }

    override fun write(out: JsonWriter, value: String?) {
        val text = value?.trim()
        if (text != null && (text.startsWith("{") && text.endsWith("}") || text.startsWith("[") && text.endsWith("]"))) {
            out.jsonValue(text)
        } else {
            out.value(value)
        }
    }
}
