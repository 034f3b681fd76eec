/*
 * Holds one entry of the home boy list as returned by the server. Every field is a non-null
 * String, and only is_greet can be reassigned.
 */
package com.pelvonor.chat.modules.index.repository

data class IndexBoyBean(
    val nickname: String,
    val gender: String,
    val avatar: String,
    val roomid: String,
    val id: String,
    val uid: String,
    val sign: String,
    val country_number: String,
    val city: String,
    val room_notice: String,
    val dating_cover: String,
    val age: String,
    val chat_jia: String,
    val dating_tag_text: String,
    val distance_text: String,
    val field_dating_cover: String,
    val live_level: String,
    val wealth_level: String,
    val status_text: String,
    val user_status: String,
    val view_count: String,
    var is_greet: String,
)
