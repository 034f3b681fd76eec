/*
 * Wraps one shared Gson instance to convert between JSON and objects. Every Gson call goes through
 * tryCatchInvoke, which reports any Throwable to CrashReportHelper at ERROR level and then
 * rethrows it, so callers still see the failure. The JSONObject, JSONArray and String overloads
 * all serialize to a string and reuse the String path. List parsing builds an ArrayList type for
 * the element class at runtime. formatJson is a separate, Gson-free pass that adds tab indentation
 * to a JSON string.
 */
package com.pelvonor.chat.refactor.util

import com.google.gson.GsonBuilder
import com.pelvonor.chat.refactor.net.uploadlog.CrashReportHelper

import java.io.Reader
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
object JSONUtil {
    private val gson = GsonBuilder().create()

    fun <T> fromJSON(json: JSONObject, clazz: Class<T>): T =
            fromJSON(json.toString(), clazz)

    fun <T> fromJSON(json: String, clazz: Class<T>): T =
            tryCatchInvoke { gson.fromJson(json, clazz) }

    fun <T> fromJSON(reader: Reader, clazz: Class<T>): T =
            tryCatchInvoke { gson.fromJson(reader, clazz) }

    fun <T> fromJSONArray(jsonArray: String, clazz: Class<T>): ArrayList<T> =
            tryCatchInvoke {
                // Because of type erasure, ArrayList<T> cannot be written as a class literal here,
                // so ParameterizedTypeImpl supplies ArrayList with clazz as its element type. When
                // Gson yields null, for example for a JSON null, an empty list is returned
                // instead.
                val list = gson.fromJson<ArrayList<T>>(jsonArray, ParameterizedTypeImpl(clazz))
                list ?: ArrayList()
            }

    fun <T> fromJSONArray(jsonArray: JSONArray, clazz: Class<T>): ArrayList<T> =
            fromJSONArray(jsonArray.toString(), clazz)

    fun <T> fromJSONArray(reader: Reader, clazz: Class<T>): ArrayList<T> =
            tryCatchInvoke {
                val list = gson.fromJson<ArrayList<T>>(reader, ParameterizedTypeImpl(clazz))
                list ?: ArrayList()
            }


    fun toJSON(obj: Any): String =
            tryCatchInvoke { gson.toJson(obj) }

    /**
     * Reports and rethrows; nothing is swallowed, so the declared return type holds only when
     * runnable returns normally.
     */
    private fun <T> tryCatchInvoke(runnable: () -> T): T {
        try {
            return runnable.invoke()
        } catch (e: Throwable) {
            CrashReportHelper.report(e, CrashReportHelper.CrashLevel.ERROR)
            throw e
        }
    }

    /**
     * Null input gives an empty string and empty input is returned as is. Only tabs are inserted,
     * never newlines, and backslashes are dropped from the output. Example: {"a":1,"b":[2]}
     * becomes {, tab, "a":1, comma, tab, "b":[, two tabs, 2, tab, ]}.
     */
    fun formatJson(jsonStr: String?): String {
        if (null == jsonStr) {
            return ""
        }
        if ("" == jsonStr)
            return jsonStr
        val sb = StringBuilder()
        try {
            var last: Char
            var current: Char = '\u0000'
            var level = 0
            var isInQuotationMarks = false
            var index = 0
            val len = jsonStr.length
            while (index < len) {
                last = current
                current = jsonStr[index++]
                when (current) {
                    '"' -> {
                        // A quote preceded by a backslash does not toggle the in-string state, so
                        // braces and commas inside strings get no indentation.
                        if (last != '\\')
                            isInQuotationMarks = !isInQuotationMarks
                        sb.append(current)
                    }
                    '{', '[' -> {
                        sb.append(current)
                        if (!isInQuotationMarks) {
                            addIndentBlank(sb, ++level)
                        }
                    }
                    '}', ']' -> {
                        if (!isInQuotationMarks) {
                            // Level is decremented before indenting, so a closing bracket lines up
                            // one level shallower than its contents.
                            addIndentBlank(sb, --level)
                        }
                        sb.append(current)
                    }
                    ',' -> {
                        sb.append(current)
                        if (last != '\\' && !isInQuotationMarks) {
                            addIndentBlank(sb, level)
                        }
                    }
                    '\\' -> {
                    }
                    else -> sb.append(current)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return sb.toString()
    }

    /**
     * Appends indent tab characters. Zero or a negative level, which unbalanced closing brackets
     * can produce, appends nothing.
     */
    private fun addIndentBlank(sb: StringBuilder, indent: Int) {
        try {
            if (indent > 0) {
                for (i in 0 until indent) {
                    sb.append('\t')
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Minimal ParameterizedType describing ArrayList<clazz> with no owner type, used only for Gson
     * list parsing.
     */
    private class ParameterizedTypeImpl(private val clazz: Class<*>) : ParameterizedType {

        override fun getRawType(): Type = ArrayList::class.java

        override fun getOwnerType(): Type? = null

        override fun getActualTypeArguments(): Array<Type> = arrayOf(clazz)
    }
}
