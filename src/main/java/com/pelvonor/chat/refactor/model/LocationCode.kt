/*
 * The lone default gives a no-arg constructor, so a missing "code" key leaves an empty string.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class LocationCode(
        @SerializedName("code")
        val locationCode: String? = "")
