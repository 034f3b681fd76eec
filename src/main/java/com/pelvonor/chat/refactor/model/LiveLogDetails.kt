/*
 * Gson matches the JSON key "detail" by the property name, and the value may be null.
 */
package com.pelvonor.chat.refactor.model

data class LiveLogDetails(val detail: Detail?)
