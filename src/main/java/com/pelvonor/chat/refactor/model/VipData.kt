package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * vip_data of a user; level "0" means no VIP.
 */
data class VipData(@SerializedName("level") val level: String? = null)
