/*
 * A Gson model for a response holding a list of auto-reply entries; it extends BaseResponseMode.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class AutoReplyModel(
    @SerializedName("list") val list: List<AutoReplyListItem>
) : BaseResponseMode() {
    data class AutoReplyListItem(
        @SerializedName("content") val content: String,
        @SerializedName("id") val id: String,
        @SerializedName("is_default") val isDefault: String,
        @SerializedName("is_sys") val isSys: String,
        @SerializedName("state") val state: String,
        @SerializedName("uid") val uid: String
    )
}
