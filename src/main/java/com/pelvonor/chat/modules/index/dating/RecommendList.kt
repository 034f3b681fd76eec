package com.pelvonor.chat.modules.index.dating

import com.google.gson.annotations.SerializedName
import com.pelvonor.chat.refactor.model.BaseResponseMode
import com.pelvonor.chat.refactor.model.User

/**
 * Users parsed from the response's "data" array.
 */
data class RecommendList(
    @SerializedName("data") val list: ArrayList<User>,
) : BaseResponseMode()
