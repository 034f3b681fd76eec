/*
 * Sends text to the server's translation endpoint and maps language codes into the form that
 * endpoint uses. translateText posts the text with source "auto" and the target from to(), then
 * reports through the listener: onTranslateSuccess with the result, or onError on a failed request
 * or an unreadable response. from and to map Chinese variants to zh-CHS or zh-CHT.
 */
package com.pelvonor.chat.refactor.util

import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.intface.ITranslateResult
import com.pelvonor.chat.refactor.manager.PreferenceManager
import org.json.JSONObject
import java.util.Locale

object TranslateUtil {
    fun translateText(text: String, listener: ITranslateResult): String {
        var result: String = ""
        Requester.post("system/tran", "tran")
            .addParam("text", text)
            .addParam("from", "auto")
            .addParam("to", to())
            .start { response->
                if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                    try {
                        val respData = JSONObject(response.responseData)
                        val data = respData.optJSONObject("data")
                        // If the data object or its text is missing or empty, the listener
                        // receives the original text instead.
                        result = data?.optString("text") ?:""
                        if (result.isNullOrEmpty()) {
                            result = text;
                        }
                        listener.onTranslateSuccess(result)
                    } catch (e: Exception) {
                        listener.onError()
                    }

                } else{
                    listener.onError();
                }
            }
        return result;
    }

    fun from(fromLanguage: String?): String {
        when(fromLanguage) {
            "zh-Hans"-> return "zh-CHS"
            "zh-Hant"-> return "zh-CHT"
            "zh"-> return "zh-CHS"
        }
        // Other codes keep only their first two letters, lowercased, so "en-US" gives "en"; null
        // gives "auto".
        return if (fromLanguage != null) fromLanguage.substring(0, 2).lowercase(Locale.getDefault()) else "auto";
    }

    fun to(): String {
        when(PreferenceManager.getInstance().appLanguage) {
            "zh_rCN"-> return "zh-CHS"
            "zh_rTW"-> return "zh-CHT"
            "zh"-> return "zh-CHS"
        }
        // Other app languages are only lowercased, so "en" stays "en" and "pt_rBR" becomes
        // "pt_rbr".
        return PreferenceManager.getInstance().appLanguage.lowercase(Locale.getDefault())
    }
}
