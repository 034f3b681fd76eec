package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope fields every reply model shares: status "ok" or "err", the numeric code and the
 * messages.
 */
open class BaseResponseMode {
    var status: String? = null
    var code: Int = 0
    var message: String? = null
    @SerializedName("err_msg")
    var errMsg: String? = null
}
