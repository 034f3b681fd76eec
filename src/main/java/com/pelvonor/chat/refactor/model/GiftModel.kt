package com.pelvonor.chat.refactor.model

/**
 * One gift or lucky-draw event of a room: who sent what to whom, its effect files, and the levels
 * and counters the gift changed.
 */
class GiftModel {
    var id: Long = 0
    var type: Int = 0
    var roomid: Long = 0
    var gift_id: Int = 0
    var gift_key: String = ""
    var gift_name: String = ""
    var gift_img: String = ""
    var gift_price: String = ""
    var number: Int = 0
    var combo: Int = 0
    var combo_new: String = ""
    var seq: Int = 0
    var is_group: String = ""
    var group: List<Group> = emptyList()
    var pack: String = ""
    var luxury: Int = 0
    var effect: String = ""
    var effect_pic: String = ""
    var effect_audio: String = ""
    var effect_length: Long = 0
    var video_effect: Int = 0
    var video_effect_540p: String = ""
    var video_effect_1080p: String = ""
    var all_draw_effect: Int = 0
    var win_coin: Long = 0
    var coin: String = ""
    var msg_text: String = ""
    var msg_show: String = ""
    var skill_content: String = ""
    var pk_lucky_text: String = ""
    var created_at: Long = 0
    var like_Count: String = ""
    var room_rank: String = ""
    var room_exp_text: String = ""
    var room_money: Long = 0
    var ball_type: Int = 0
    var ball_percent: Int = 0
    var ball_dragon_img: String = ""
    var ball_wave_img: String = ""
    var from_uid: Long = 0
    var from_nickname: String = ""
    var from_avatar: String = ""
    var to_uid: Long = 0
    var to_nickname: String = ""
    var to_avatar: String = ""
    var user_nickname: String = ""
    var user_coins: String = ""
    var user_gender: Int = 0
    var user_live_level: Int = 0
    var user_wealth_level: Int = 0
    var user_wealth_next_level: Int = 0
    var user_wealth_level_percent: String = ""
    var user_vip_data: VipData = VipData()
    var user_ward_data: WardData = WardData()
    var to_user_live_level: Int = 0
    var to_user_live_next_level: Int = 0
    var to_user_live_level_percent: String = ""
}
