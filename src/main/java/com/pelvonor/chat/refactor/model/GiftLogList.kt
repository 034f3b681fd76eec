/*
 * Both the list and each of its entries may be null, so callers must check both.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class GiftLogList(
        @SerializedName("gift_log_list")
        val giftLogList: ArrayList<GiftLog?>?) : BaseResponseMode()
