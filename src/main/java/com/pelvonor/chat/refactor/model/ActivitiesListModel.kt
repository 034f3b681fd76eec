/*
 * A Gson model for a response listing activity icons. It extends BaseResponseMode, and each
 * DatingIcon carries display fields plus optional actions.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class ActivitiesListModel(
    @SerializedName("dating_icon_list") val datingIconList: List<DatingIcon>
) : BaseResponseMode() {
    /**
     * Gson sets fields by reflection, so a non-null field here can still hold null if the JSON
     * lacks it; custom and action are declared nullable.
     */
    data class DatingIcon(
        @SerializedName("custom") val custom: Custom?,
        @SerializedName("icon") val icon: String,
        @SerializedName("title") val title: String,
        @SerializedName("type") val type: String,
        @SerializedName("url") val url: String,
        @SerializedName("action") val action: String?
    ) {
        data class Custom(
            @SerializedName("action") val action: String
        )
    }
}
