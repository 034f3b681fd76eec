/*
 * Maps five language keys to Locales and applies the chosen locale to a context's resources.
 * getLocaleByLanguage resolves a key first. Failing that, it uses the device default locale when
 * its language matches any supported locale, and otherwise falls back to English.
 * changeAppLanguage updates the given resources' configuration. attachBaseContext instead returns
 * a new configuration context from N on, and returns the context unchanged below N.
 */
package com.pelvonor.chat.refactor.util

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils

import java.util.HashMap
import java.util.Locale

object LanguageUtil {

    const val SIMPLIFIED_CHINESE = "zh_rCN"
    const val TRADITIONAL_CHINESE = "zh_rTW"
    const val ENGLISH = "en"
    const val VIETNAM = "vi"
    const val HINdI = "hi"

    /**
     * The map below stores these instances when the object initializes, so reassigning these vars
     * later does not change what the map returns.
     */
    var Vietnam = Locale(VIETNAM, "", "")
    var Hindi = Locale(HINdI,"","")

    /**
     * Anonymous HashMap subclass filled in its init block. Keys are the constants above, and the
     * two Chinese keys use region-tagged strings rather than bare language codes.
     */
    private val mAllLanguages = object : HashMap<String, Locale>(5) {
        init {
            put(ENGLISH, Locale.ENGLISH)
            put(SIMPLIFIED_CHINESE, Locale.SIMPLIFIED_CHINESE)
            put(TRADITIONAL_CHINESE, Locale.TRADITIONAL_CHINESE)
            put(VIETNAM, Vietnam)
            put(HINdI, Hindi)
        }
    }

    /**
     * 切换应用中的语言
     */
    fun changeAppLanguage(context: Context, newLanguage: String) {
        val resources = context.resources
        val configuration = resources.configuration
        val locale = getLocaleByLanguage(newLanguage)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale)
        } else {
            configuration.locale = locale
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    private fun isSupportLanguage(language: String?): Boolean =
            language != null && mAllLanguages.containsKey(language)

    /**
     * 直接获取支持语言语种
     */
    fun getSupportLanguage(language: String?): String {
        // A supported key is returned unchanged, and any other non-null value yields English.
        // Example: "fr" gives "en".
        if (language != null && isSupportLanguage(language)) {
            return language
        }
        // For null, the device default's language code is returned if any supported locale shares
        // it. Example: a default of zh_TW gives "zh", not a map key.
        if (language == null) {
            val locale = Locale.getDefault()
            for (key in mAllLanguages.keys) {
                val l = mAllLanguages[key]
                if (TextUtils.equals(l!!.language, locale.language)) {
                    return locale.language
                }
            }
        }
        return ENGLISH
    }

    /**
     * 直接获取支持语言切换
     */
    private fun getLocaleByLanguage(language: String): Locale {
        if (isSupportLanguage(language)) {
            return mAllLanguages[language]!!
        }
        val locale = Locale.getDefault()
        for (key in mAllLanguages.keys) {
            val l = mAllLanguages[key]
            if (TextUtils.equals(l!!.language, locale.language)) {
                return locale
            }
        }
        return Locale.ENGLISH
    }

    fun attachBaseContext(context: Context, language: String): Context {
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            updateResources(context, language)
        } else context
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResources(context: Context, language: String): Context {
        val resources = context.resources
        val locale = getLocaleByLanguage(language)
        val configuration = resources.configuration
        configuration.setLocale(locale)
        configuration.setLocales(LocaleList(locale))
        return context.createConfigurationContext(configuration)
    }
}
