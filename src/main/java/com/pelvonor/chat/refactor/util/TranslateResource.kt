/*
 * Keeps a translation table downloaded from the server and resolves strings from it before falling
 * back to Android string resources. getAllTranslateResource posts the stored version; on success,
 * getCompleteMap saves the returned version and merges the list's key/value pairs into
 * completeMap. Both getStringResources overloads look a key up in completeMap, format a hit with
 * the current resources' locale, and use the app's string resources when the table is empty or has
 * no entry. Until the first successful fetch, every lookup therefore comes from resources.
 */
package com.pelvonor.chat.refactor.util

import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.logger.LoggUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object TranslateResource {
    private var completeMapSize: Int = 0
    private var completeMap: HashMap<String, String> = HashMap()
    /**
     * Sent as language_version with each request; it starts at "0" and is replaced by the version
     * in each response that getCompleteMap processes.
     */
    private var version:String = "0";
    var map: HashMap<String, String> = HashMap()

    /**
     * The callback runs whether or not the request succeeded. A responseData that is not valid
     * JSON is ignored and the callback still runs.
     */
    fun getAllTranslateResource(callback:(()->Unit)? = null) {
        Requester.post("system/get-language", "system/get-language")
            .addParam("language_version", version)
            .start { response->
                if (response.requestErrorCode == ErrorCode.NO_ERROR) {
                    try {
                        // Invalid JSON is logged and leaves the table unchanged; a response
                        // without a data object also merges nothing.
                        val respData = JSONObject(response.responseData)
                        val data = respData.optJSONObject("data")
                        if (data != null) {
                            getCompleteMap(data);
                        }
                    } catch (e: JSONException) {
                        LoggUtil.logDebug("TranslateResource", e.toString());
                    }
                }
                // 无论请求是否成功都回调
                callback?.invoke()

            }

    }

    fun getStringResources(resId: Int, vararg params: Any): String {
        val resources = ActivityList.topActivity?.resources ?: RefactorLibrary.application.resources
        // The table key is the resource entry name, so R.string.welcome looks up "welcome".
        val entryName = if(completeMap.isEmpty()) ""
            else completeMap.get(resources.getResourceEntryName(resId)) ?: ""
        var value = "";
        // A table entry holding an empty string counts as missing and falls back to resources; if
        // the resource lookup throws, the result is "".
        if (entryName.isEmpty())
            value = try {
                if(params.isNotEmpty()) resources.getString(resId, *params) else resources.getString(resId)
            } catch (e: Exception) {
                ""
            }
        else {
            if (params.isNotEmpty()) {
                val localeConfig = resources.getConfiguration().locale;
                value = try {
                    // With entry "%d items" and params (3), this gives "3 items". If formatting
                    // throws, the unformatted entry is returned.
                    String.format(localeConfig, entryName, *params)
                } catch (e: Exception) {
                    entryName
                };
            } else {
                value = entryName;
            }
        }
        return value;
    }


    fun getStringResources(key: String?, vararg params: Any): String {
        val resources = ActivityList.topActivity?.resources ?: RefactorLibrary.application.resources
        val entryName = if(key.isNullOrEmpty() || completeMap.isEmpty()) ""
        else completeMap.get(key) ?: ""
        var value = "";
        if (entryName.isEmpty())
            value = try {
                // getIdentifier returns 0 for an unknown name, and getString(0) then throws; the
                // catch turns that into "".
                val entryType = resources.getIdentifier(key, "string", RefactorLibrary.application.packageName)
                if(params.isNotEmpty()) resources.getString(entryType, *params) else resources.getString(entryType)
            } catch (e: Exception) {
                ""
            }
        else {
            if (params.isNotEmpty()) {
                val localeConfig = resources.getConfiguration().locale;
                value = try {
                    String.format(localeConfig, entryName, *params)
                } catch (e: Exception) {
                    entryName
                };
            } else {
                value = entryName;
            }
        }
        return value;
    }

    @Throws(JSONException::class)
    private fun getLocalCompleteMap(json: JSONObject, save: Boolean, callback:(()->Unit)? = null) {
        Log.d("TranslateResource", if (save) "TRANSLATE_SOURCE_ALL" else "getSpValue")
        if (!save) Log.d("TranslateResource", json.toString());
        val completeJsonArray: JSONArray? = json.optJSONArray("list");
        completeJsonArray?.let {
            if (it.length() > 0) {
                val values: JSONObject = it.getJSONObject(0)
                for (nextKey in values.keys()) {
                    completeMap.put(nextKey, values.optString(nextKey));
                }
            }
        }
        completeMapSize = completeMap.size;
        callback?.invoke();
    }
    fun getTranslateResource() {
    }

    @Throws(JSONException::class)
    fun getCompleteMap(json: JSONObject) {
        LoggUtil.logDebug("TranslateResource", "TRANSLATE_SOURCE_ALL");
        LoggUtil.logDebug("TranslateResource", json.toString());
        // A missing version becomes "0", so the next request asks for everything again.
        version = json.optLong("version", 0).toString();
        val jsonArray = json.optJSONArray("list")
        if (jsonArray != null) {
            val length = jsonArray.length()
            if (length > 0) {
                // Entries merge into the existing table and are never removed, and a repeated key
                // keeps the last value. An element that is not an object makes getJSONObject throw
                // to the caller, leaving the entries already added in place.
                for (i in 0 until length) {
                    val jsonObject: JSONObject = jsonArray.getJSONObject(i)
                    val key = jsonObject.optString("key")
                    val value = jsonObject.optString("value");
                    completeMap.put(key, value);
                }
            }
        }

    }

    fun translateByNetApi() {
    }
}
