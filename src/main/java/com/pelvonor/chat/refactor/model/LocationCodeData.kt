/*
 * Carries the location code object under the JSON key "data".
 */
package com.pelvonor.chat.refactor.model

data class LocationCodeData(
        val data: LocationCode): BaseResponseMode()
