/*
 * Gson-mapped wrapper for a list of country entries read from the country_code_list key. Each
 * entry has a short name, a numeric code, a pinyin field and names in several languages.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CountryCodeList(
    @SerializedName("country_code_list")
    val countryCodeList: List<CountryCode>
) {
    /**
     * The indicator and displayName fields have no annotation, so Gson matches them by field name.
     * Because they are var, callers can fill them in after parsing.
     */
    data class CountryCode(
        @SerializedName("short")
        val shortName: String,

        @SerializedName("code")
        val code: Int,

        @SerializedName("name")
        val name: String,

        @SerializedName("name_zh_hans")
        val nameZhHans: String,

        @SerializedName("name_zh_hant")
        val nameZhHant: String,

        @SerializedName("name_th")
        val nameTh: String,

        @SerializedName("name_vi")
        val nameVi: String,

        @SerializedName("name_ms")
        val nameMs: String,

        @SerializedName("name_id")
        val nameId: String,

        @SerializedName("pinyin")
        val pinyin: String,

        var indicator: String = "",

        var displayName: String = ""
    ): Serializable
}
