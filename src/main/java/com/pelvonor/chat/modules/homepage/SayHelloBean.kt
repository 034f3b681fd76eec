/*
 * Holds one greeting record: optional id, state, content and image URL.
 */
package com.pelvonor.chat.modules.homepage

data class SayHelloBean(
    val id: String?,
    val state: String,
    val content: String,
    val img_url: String
)
