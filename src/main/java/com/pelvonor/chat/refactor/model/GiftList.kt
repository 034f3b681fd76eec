package com.pelvonor.chat.refactor.model

import java.io.Serializable

/**
 * The gift catalogue of user/info infos=gift_list. A gift log entry (gift_log_list) has the same
 * shape, with number the count sent.
 */
class GiftList {
    var gift_list: MutableList<GiftItem>? = null

    companion object {
        const val REQUEST_CODE = "gift_list"
    }

    /**
     * One gift. type 5 marks a limo gift; pack "1" marks a gift that goes into the bag.
     * send_number lists the counts offered for sending.
     */
    class GiftItem() : Serializable {
        var id: String? = null
        var type: Int = 0
        var pack: String? = null
        var name: String? = null
        var filename: String? = null
        var price: Long? = 0
        var number: Int = 0
        var intro: String? = null
        var send_number: MutableList<Int>? = null
        var isCombo = false
        var isStar = false
        var isLuck = false
        var isFans = false
        var isWard = false
        var isActive = false
        var isSound = false
        var effect_pic: String? = null
        var effect_audio: String? = null
        var effect_length: Long = 0
        var video_effect_1080p: String? = null
        var video_effect_540p: String? = null
        var need_small_screen = false
        var prefix_text: String? = null
        var prefix_text_to: String? = null

        // A factory rather than a second constructor: fastjson finds no default constructor in a
        // Kotlin class with two (User's gift lists failed to parse).
        companion object {
            operator fun invoke(id: String?, price: Long?, name: String?, filename: String?, number: Int,
                                prefix_text: String?, prefix_text_to: String?) = GiftItem().also {
                it.id = id
                it.price = price
                it.name = name
                it.filename = filename
                it.number = number
                it.prefix_text = prefix_text
                it.prefix_text_to = prefix_text_to
            }
        }
    }
}
