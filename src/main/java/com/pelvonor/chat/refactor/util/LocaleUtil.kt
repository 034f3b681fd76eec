/*
 * Loads a table of country entries from an asset JSON into a map keyed by short code, then answers
 * lookups, localized display names and filtered, sorted lists from it. init must run before
 * lookups: it sets the fallback country from stored preferences, fills the map and copies the
 * stored app language into systemLanguage. Display names follow two rules, one on the prefix of
 * systemLanguage and one on the exact stored app language. getCountryCodeList writes displayName
 * and indicator onto the shared map entries themselves.
 */
package com.pelvonor.chat.refactor.util

import android.content.Context
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.CountryCodeList
import java.io.InputStreamReader
import java.util.Locale

object LocaleUtil {

    /**
     * Read once from the default locale when the object is first used; systemLanguage keeps this
     * value until init replaces it with the stored app language.
     */
    private var DEFAULT_LANGUAGE = Locale.getDefault().language
    /**
     * Reading this before init throws, and getCountryCode's fallback depends on it.
     */
    private lateinit var DEFAULT_COUNTRY: String
    private val countryCodeMap = hashMapOf<String, CountryCodeList.CountryCode>()

    var systemLanguage = DEFAULT_LANGUAGE

    fun init(context: Context) {
        DEFAULT_COUNTRY = PreferenceManager.getInstance().curCountryShortCode
        loadCountryCodeListFromAssets(context)
        systemLanguage = PreferenceManager.getInstance().appLanguage
    }

    /**
     * "VN" and "HI" are remapped, ignoring case, to the map keys "VI" and "IN"; any other input is
     * looked up exactly as given, then falls back to the stored current country. For example "vn"
     * gives the "VI" entry and "xx" gives the default country's entry; the !! throws if that key
     * has no entry.
     */
    fun getCountryCode(country: String): CountryCodeList.CountryCode {
        return when {
            country.equals("VN", true) -> countryCodeMap["VI"]!!
            country.equals("HI", true) -> countryCodeMap["IN"]!!
            else                       -> countryCodeMap[country] ?: countryCodeMap[DEFAULT_COUNTRY]!!
        }
    }

    fun getCountryCodeDisplayName(countryCode: CountryCodeList.CountryCode): String {
        // Only the part before "_" is matched, so "zh_Hant" selects "zh", then "Hant" or "TW" picks the
        // traditional name.
        return when (systemLanguage.split("_")[0]) {
            "zh" -> if (systemLanguage.contains("Hant") || systemLanguage.contains("TW")) countryCode.nameZhHant else countryCode.nameZhHans
            "vi", "vn" -> countryCode.nameVi
            "th" -> countryCode.nameTh
            "ms" -> countryCode.nameMs
            "tw" -> countryCode.nameZhHant
            else  -> countryCode.name
        }
    }

    fun getCountryCodeDisplayNameByAppLanguage(countryCode: CountryCodeList.CountryCode): String {
        // Matches the whole stored string. contains("TW", true) ignores case, so "tw" also gets the
        // traditional name.
        return when (PreferenceManager.getInstance().appLanguage) {
            "zh_rCN", "zh_rTW", "zh", "tw" -> if (PreferenceManager.getInstance().appLanguage.contains("TW", true)) countryCode.nameZhHant else countryCode.nameZhHans
            "vi", "vn" -> countryCode.nameVi
            "th" -> countryCode.nameTh
            "ms" -> countryCode.nameMs
            else  -> countryCode.name
        }
    }

    /**
     *  根据语言获取国家简码
     */
    fun getCountryShortCodeByLanguage(languageString: String): String {
        // Examples: "zh_rTW" gives "TW", "zh" gives "CN", "in" gives "HI", and anything else, "th"
        // included, gives "US".
        return when (languageString) {
            "zh", "zh_rCN", "zh_rTW", "tw" -> if (languageString.contains("TW", true)) "TW" else "CN"
            "vi", "vn" -> "VI"
            "hi", "in" -> "HI"
            else -> {
                "US"
            }
        }
    }
    /**
     *  根据国家简码获取国家名称
     */
    fun getCountryNameByCountryCode(shortName: String): String {
    // Exact key lookup; an unknown short code yields an empty string instead of throwing.
    return if(countryCodeMap[shortName] != null){
        var countryName = getCountryCodeDisplayNameByAppLanguage(countryCodeMap[shortName]!!)
            if(countryName == null){
                countryName = ""
            }
        countryName
        }else {
        ""
        }
    }
    /**
     * Each call builds a new list, but it holds the map's own entry objects, so the displayName
     * and indicator set below are seen by every holder. With a filter, an entry is kept when
     * pinyin, name, either Chinese name or the Vietnamese name contains it ignoring case, or the
     * code's text starts with it; "8" keeps code 86.
     */
    fun getCountryCodeList(filter: String? = null): List<CountryCodeList.CountryCode> {
        val list = arrayListOf<CountryCodeList.CountryCode>()
        list.addAll(countryCodeMap.values)

        // Same test as the sort below, so the indicator letter always comes from the field the
        // list is sorted by; "zh_rTW" sorts by pinyin.
        val sortByPinyin = PreferenceManager.getInstance().appLanguage.contains("zh")

        // filter
        if (filter != null) {
            list.clear()
            countryCodeMap.values.filterTo(list) { item ->
                item.pinyin.contains(filter, true)
                        || item.name.contains(filter, true)
                        || item.nameZhHans.contains(filter, true)
                        || item.nameZhHant.contains(filter, true)
                        || item.nameVi.contains(filter, true)
                        || item.code.toString().startsWith(filter, true)
            }
        }

        if (PreferenceManager.getInstance().appLanguage.contains("zh")) {
            if (list.size > 1) {
                list.sortBy { it.pinyin }
            }
        } else {
            if (list.size > 1) {
                list.sortBy { it.name }
            }
        }

        list.forEach { item ->
            item.displayName = getCountryCodeDisplayName(item)
            // First letter of the sort key, uppercased in English rules, so "china" gives "C".
            item.indicator = (if (sortByPinyin) item.pinyin else item.name).substring(0, 1).uppercase(Locale.ENGLISH)
        }

        return list
    }

    private fun loadCountryCodeListFromAssets(context: Context) {
        val reader = InputStreamReader(context.assets.open("country_code.json"))
        val countryCodeList = JSONUtil.fromJSON(reader, CountryCodeList::class.java)
        reader.close()
        // A later entry with the same shortName replaces an earlier one.
        countryCodeList.countryCodeList.forEach {
            countryCodeMap[it.shortName] = it
        }
    }
}
