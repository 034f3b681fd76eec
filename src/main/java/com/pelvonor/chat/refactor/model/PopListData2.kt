package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * pop/list: the popups the server asks a page ("position") to show.
 */
data class PopListData2(@SerializedName("data") val data: List<Pop> = emptyList()) {

    data class Pop(
        @SerializedName("name") val name: String = "",
        @SerializedName("text") val text: String = "",
        @SerializedName("button") val button: String = "",
        @SerializedName("is_show") val isShow: Int = 0
    )
}
