/*
 * Holds a list of text entries that Gson parses from JSON, each entry giving one string per
 * language.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class TranslateModel(
    @SerializedName("resourceList")
    val resourceList: List<Resource>
){
    /**
     * Every field is nullable, so a language key missing from the JSON leaves that field null.
     */
    data class Resource(
        @SerializedName("原文")
        val zh: String?,
        @SerializedName("繁体")
        val zh_tw: String?,
        @SerializedName("英文")
        val en: String?,
        @SerializedName("越南语")
        val vn: String?
    )
}
