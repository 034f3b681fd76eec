/*
 * Loads the emoji strings from the emoji_list.json asset once, when the object is first used. It
 * then answers whether a piece of text is exactly one of those entries.
 */
package com.pelvonor.chat.refactor.util

import com.pelvonor.chat.refactor.RefactorLibrary

import java.io.BufferedReader
import java.io.InputStreamReader

import org.json.JSONObject

object EmojiUtil {

    val emojiList = mutableListOf<String>()

    init {
        val stringBuilder = StringBuilder()
        val reader =
            BufferedReader(InputStreamReader(RefactorLibrary.application.assets.open("emoji_list.json")))
        reader.use {
            var line: String?
            while (it.readLine().also { l -> line = l } != null) {
                stringBuilder.append(line)
            }
        }

        val jsonObject = JSONObject(stringBuilder.toString())
        val jsonArray = jsonObject.optJSONArray("emoji_list")
        var i = 0
        val size = jsonArray.length()
        if (size > 0) {
            do {
                emojiList.add(jsonArray.optString(i, ""))
            } while (++i < size)
        }
    }

    /**
     * Text of four or more chars is rejected before the list lookup, so only short text such as
     * one surrogate pair is ever matched.
     */
    fun isSingleEmoji(text: CharSequence): Boolean {
        if (text.length >= 4)
            return false
        return emojiList.contains(text.toString())
    }

}
