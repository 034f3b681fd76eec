package com.pelvonor.chat.refactor.model

/**
 * One gift shown by the room's gift effect views: who sent what to whom, and its effect files.
 */
class GiftModel {
    var from_uid: Long = 0
    var from_nickname: String = ""
    var from_avatar: String = ""
    var to_uid: Long = 0
    var to_nickname: String = ""
    var gift_name: String = ""
    var gift_img: String = ""
    var gift_price: String = ""
    var number: Int = 0
    var effect_pic: String = ""
    var effect_audio: String = ""
    var effect_length: Long = 0
    var video_effect_540p: String = ""
    var video_effect_1080p: String = ""
    var pk_lucky_text: String = ""
    var skill_content: String = ""
    var user_live_level: Int = 0
}
