/*
 * Immutable value that holds an id, a text content and a creation time, all as strings.
 */
package com.pelvonor.chat.im.vo

data class Ann  (
        val id:String,
        val content:String,
        val created_at:String
)
