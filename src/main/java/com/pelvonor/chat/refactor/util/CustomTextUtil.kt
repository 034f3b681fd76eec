/*
 * Turns a message JSON string into a styled SpannableString for display. getSpannableString reads
 * the "data" object, or a nested "data" object, or the first element of a nested array. It
 * translates that object's "text" template and replaces each {key} placeholder with the text of
 * the matching "custom" entry. Each replaced entry is then spanned: entries with an "action"
 * become clickable and route that action through the bridge listener, and the others are coloured
 * with colorRes. The nickname, gender and link fields are read when a clickable span is drawn, to
 * pick its colour.
 */
package com.pelvonor.chat.refactor.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.labcv.effectsdk.library.LogUtils
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.util.regex.Pattern

/**
 * jsonDataStr must parse as a JSON object holding a "data" object, otherwise the JSONObject calls
 * in getSpannableString throw.
 */
class CustomTextUtil(private val jsonDataStr: String) {
    var userNickname: String? = null
    var userGender: String? = null
    var toUserNickname: String? = null
    var toUserGender: String? = null
    var linkText: String? = null
    /**
     * Set during getSpannableString to the action of the entry at index 1 of the collected list,
     * when that entry has one.
     */
    var opera_type: String? = null

    /**
     * Returns a colour resource id, not a colour value: "2" selects the woman name colour, and any
     * other value, including null, selects the man one.
     */
    fun getNameColor(gender: String?): Int {
        return if (gender == "2") {
            R.color.room_msg_name_color_gender_woman
        } else {
            R.color.room_msg_name_color_gender_man
        }
    }

    fun getSpannableString(context: Context, colorRes: Int): SpannableString? {
        val dataJsonObject = JSONObject(jsonDataStr).getJSONObject("data")
        var dataObject: JSONObject? = dataJsonObject
        if (dataJsonObject.has("data")) {
            // The nested "data" may be a JSON text holding an object or an array. For an array
            // only its first object is used, and an empty array or any other value leaves
            // dataObject null.
            val nextValue = JSONTokener(dataJsonObject.optString("data")).nextValue()
            dataObject = if (nextValue is JSONObject) {
                nextValue
            } else if (nextValue is JSONArray) {
                if (nextValue.length() > 0) {
                    nextValue.getJSONObject(0)
                } else null
            } else null
        }
        if (dataObject == null) return null
        if (!dataObject.has("text")) return null
        var text = dataObject.optString("text")
        val customObj = dataObject.optJSONObject("custom")
        // The translated resource replaces the raw text only when it is non-empty, so an
        // untranslated template is kept as sent.
        val transText = TranslateResource.getStringResources(text)
        val list = ArrayList<JSONObject>()
        if (transText.isNotEmpty()) {
            text = transText
        }
        // Matches {name} placeholders; for example, "{user} sent {link}" yields the groups "user"
        // and "link".
        val pattern = Pattern.compile("\\{([^}]*)\\}")
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            val group = matcher.group(1)
            LogUtils.e("======groupCount====" + matcher.group(1))
            // With no custom object, every placeholder stays literally in the text and nothing is
            // spanned.
            if (customObj == null) continue
            if (!group.isNullOrEmpty() && customObj.has(group)) {
                val customJson = customObj.getJSONObject(group)
                var customJsonText = customJson.optString("text")
                if (customJson.optInt("trans") == 1) {
                    customJsonText = TranslateResource.getStringResources(customJsonText)
                }
                LogUtils.e("=====customText======$group")
                LogUtils.e("=====realText======$customJsonText")
                // replace swaps every occurrence of this placeholder, while the entry is added to
                // list once per match, in order of appearance.
                text = text.replace("{$group}", customJsonText)
                LogUtils.e("=====newContent======$text")
                if (group == "link") {
                    linkText = customJsonText
                }
                list.add(customJson)
            }
        }
        val spannableString = SpannableString(text)
        list.forEachIndexed { index, customInfo ->
            val action = customInfo.optString("action")
            if (!action.isNullOrEmpty()) {
                var realText = customInfo.optString("text")
                if (customInfo.optInt("trans") == 1) {
                    realText = TranslateResource.getStringResources(realText)
                }
                if (index == 1) {
                    opera_type = action
                }
                // The span is placed at the first occurrence of the entry's text in the final
                // string, so an identical substring that appears earlier receives the span.
                val start = spannableString.indexOf(realText)
                LogUtils.e("===realText=$realText, start===$start")
                val stringClick: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(p0: View) {
                        RefactorLibrary.iBridgeListener?.routeUrl(context, action)
                    }

                    // The colour is resolved at draw time, checked in this order: sender name
                    // colour, then receiver name colour, then the gift colour for the link text,
                    // otherwise colorRes.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isFakeBoldText = false
                        ds.color = ContextCompat.getColor(
                            context, if (!userNickname.isNullOrEmpty() && realText == userNickname) {
                                getNameColor(userGender)
                            } else if (!toUserNickname.isNullOrEmpty() && realText == toUserNickname) {
                                getNameColor(toUserGender)
                            } else if (!linkText.isNullOrEmpty() && realText == linkText) {
                                R.color.room_msg_gift
                            } else colorRes
                        )
                        ds.isUnderlineText = false
                    }
                }
                spannableString.setSpan(
                    stringClick,
                    start,
                    start + realText.trim().length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                var customInfoText = customInfo.optString("text")
                if (customInfo.optInt("trans") == 1) {
                    customInfoText = TranslateResource.getStringResources(customInfoText)
                }
                val colorSpan =
                    ForegroundColorSpan(ContextCompat.getColor(context, colorRes))
                val start = spannableString.indexOf(customInfoText)
                spannableString.setSpan(
                    colorSpan,
                    start,
                    spannableString.indexOf(customInfoText) + customInfoText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString
    }
}
