/*
 * Gson-mapped banner list response that inherits BaseResponseMode and holds one Data entry for
 * each banner image.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * type has no annotation, so Gson matches it to a JSON key of the same name.
 */
data class DatingListBannerBean(
    var type: Int = 0,
    @SerializedName("data")
    val data: List<Data>
) : BaseResponseMode() {

    data class Data(
        @SerializedName("action_url")
        val actionUrl: String,
        @SerializedName("img_key")
        val imgKey: String,
        @SerializedName("img_url")
        val imgUrl: String,
        @SerializedName("sort")
        val sort: String
    )
}
