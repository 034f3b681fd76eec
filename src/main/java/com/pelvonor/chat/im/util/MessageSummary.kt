/*
 * Turns a MessageData into the short preview text for a message. Based on data_type, it uses the
 * raw content, a bracketed localized label, HTML-parsed text, or a colored prefix. Helpers build
 * the composite cases, and getChangeColorText colors the leading part of a string. Any exception
 * raised while building a summary is swallowed and yields an empty string.
 */
package com.pelvonor.chat.im.util

import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import com.pelvonor.chat.R
import com.pelvonor.chat.im.ui.chat.viewholder.GirlDynamicUpdateViewHolder
import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.im.vo.Direct
import com.pelvonor.chat.refactor.model.MessageData
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.JSONUtil
import com.tencent.qcloud.timchat.model.NoticeText

import org.json.JSONObject

object MessageSummary {

    /**
     * A null message gives an empty string, not null; the result is null only when a branch
     * returns a content field that is null.
     */
    fun getSummary(messageData: MessageData?): CharSequence? {
        if (messageData == null) {
            return ""
        }
        // Because of this catch, a null content at the !! in getRealContent or a failed JSON parse
        // gives "" instead of crashing.
        return try {
            when (messageData.data_type) {
                DataType.TEXT.value ->
                    getRealContent(messageData)
                DataType.GIFT.value -> {
                    "[" + TranslateResource.getStringResources(R.string.msg_type_gift) + "]"
                }
                DataType.ACCOST_GIFT.value -> {
                    "[" + TranslateResource.getStringResources(R.string.msg_type_accost_gift) + "]"
                }
                DataType.PHOTO_PAY.value, DataType.VIDEO_PAY.value
                -> {
                    messageData.content
                }
                DataType.PRIVATE_PHOTO.value -> {
                    "[" + TranslateResource.getStringResources(R.string.msg_type_private_photo) + "]"
                }
                DataType.PRIVATE_VIDEO.value -> {
                    "[" + TranslateResource.getStringResources(R.string.msg_type_private_video) + "]"
                }
                DataType.AUDIO.value -> {
                    "[" + TranslateResource.getStringResources(R.string.msg_type_audio) + "]"
                }
                DataType.GIF_FACE.value -> {
                    "[" + TranslateResource.getStringResources(R.string.msg_type_gif_face) + "]"
                }
                DataType.CHAT.value, DataType.TIP.value, DataType.USER_GIFT_LOG.value, DataType.USER_BLOCK.value, DataType.USER_RELATION.value, DataType.USER_BAG_NEW_ITEM.value, DataType.NOTICE.value, DataType.PRIVATE_PAY.value -> {
                    messageData.content
                }
                DataType.CUSTOM.value -> {
                    //需要处理  {xxx}
                    val formatString = NoticeText(JSONUtil.toJSON(messageData)).formatString
                    return Html.fromHtml(formatString ?: "")
                }
                DataType.PICTURE.value -> {
                    "[" + TranslateResource.getStringResources(R.string.msg_type_picture) + "]"
                }
                DataType.VIDEO.value -> {
                    "[" + TranslateResource.getStringResources(R.string.msg_type_video) + "]"
                }
                DataType.VIDEO_CHAT_TIPS.value -> {
                    "[" + TranslateResource.getStringResources(R.string.video_call) + "]"
                }
                DataType.SHARE_DATING.value -> {
                    "[" + TranslateResource.getStringResources(R.string.msg_type_share_dating) + "]"
                }
                DataType.DEMAND_GIFT_CHAT.value -> {
                    "[" + TranslateResource.getStringResources(R.string.msg_type_demand_gift_chat) + "]"
                }
                DataType.GIRL_DYNAMIC_UPDATE.value -> {
                    "[" + TranslateResource.getStringResources(R.string.msg_type_girl_dynamic_update) + "]" + (getDynamicContent(messageData) ?: "")
                }
                DataType.ROOM_AT.value -> {
                    getRoomAt(messageData)
                }
                DataType.BOTTLE.value -> {
                    getBottle(messageData)
                }
                DataType.BOTTON.value -> {
                    Html.fromHtml(messageData.content)
                }
                DataType.EMOTION.value -> {
                    getEmotion(messageData)
                }
                else -> {
                    messageData.content
                }
            }
        } catch (e: Exception) {
            ""
        }
    }

    private fun getRealContent(msgData: MessageData): CharSequence {
        // A null content throws here, and getSummary turns that into "".
        val content = msgData.content!!
        if (msgData.custom != null) {
            // the {key} placeholder in the content is replaced by custom[key].text
            try {
                // Only the first {...} pair names the key, but replace swaps every occurrence of
                // that placeholder. If the content has no }, substring throws and the HTML
                // fallback runs. Example: "Got {g}!" with custom {"g":{"text":"a rose"}} gives
                // "Got a rose!".
                val key = content.substring(content.indexOf("{") + 1, content.indexOf("}"))
                val jsonObject = JSONObject(msgData.custom)
                val keyObject = jsonObject.getJSONObject(key)
                val custom = keyObject.getString("text")
                // The substituted text is returned as a plain String without HTML parsing, unlike
                // the fallback below.
                return content.replace("{$key}", custom)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Reached when custom is null or the placeholder or JSON lookup fails.
        return Html.fromHtml(msgData.content)

    }

    private fun getRoomAt(messageData: MessageData): CharSequence {
        // When direct equals Direct.RIGHT.value, the summary is the name after an @, with no
        // color. Otherwise the localized at_me prefix is colored and placed before the content.
        return if (messageData.direct == Direct.RIGHT.value) {
            "@${messageData.name}"
        } else {
            val prefix = TranslateResource.getStringResources(R.string.at_me)
            getChangeColorText(prefix + messageData.content, prefix, Color.parseColor("#FF4D81"))
        }
    }

    private fun getBottle(messageData: MessageData): CharSequence {
        val prefix = TranslateResource.getStringResources(R.string.msg_bottle)
        // Only the localized prefix is colored, and the content after it keeps the default color.
        return getChangeColorText(prefix + messageData.content, prefix, Color.parseColor("#4CA1FD"))
    }

    private fun getEmotion(messageData: MessageData): CharSequence {
        // Prefix and text are the same string, so the whole label is colored.
        val destText = "[" + TranslateResource.getStringResources(R.string.msg_type_gif_face) + "]"
        return getChangeColorText(destText, destText, Color.parseColor("#4CA1FD"))
    }

    /**
     * Colors characters from 0 up to difColorText.length, so difColorText must be the start of
     * content. INCLUSIVE_EXCLUSIVE extends the color to text inserted at the front but not at the
     * end. Example: prefix "[x]" on "[x]hi" colors the first three characters.
     */
    fun getChangeColorText(content: String, difColorText: String, color: Int): CharSequence {
        val spannableString = SpannableString(content)
        val colorSpan = ForegroundColorSpan(color)
        spannableString.setSpan(colorSpan, 0, difColorText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun getDynamicContent(messageData: MessageData): CharSequence? {
        // Starts as "", so a parse failure leaves an empty string. A parsed item with null content
        // returns null, which the caller replaces with "".
        var contentText: String? = ""
        try {
            contentText = JSONUtil.fromJSON(messageData.item, GirlDynamicUpdateViewHolder.Item::class.java).content
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return contentText
    }
}
