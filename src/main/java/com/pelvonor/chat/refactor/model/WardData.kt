package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * ward_data (守护) of a user; level "0" means none.
 */
data class WardData(@SerializedName("level") val level: String? = null)
