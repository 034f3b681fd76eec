/*
 * Holds one gift message as a mutable record for Gson. Properties tagged with SerializedName read
 * and write the snake_case JSON key named in the tag, while untagged snake_case properties are
 * matched under their own names. Implementing Serializable lets an instance be passed through Java
 * serialization whole.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy cover every property listed here. The
 * thirteen non-null String properties and number have no default, so Kotlin callers must supply
 * all fourteen. The rest fall back to null, or to zero for combo_number.
 */
data class GiftMessageModel(
    @SerializedName("effect_audio")
    var effectAudio: String,
    @SerializedName("effect_length")
    var effectLength: String,
    @SerializedName("effect_pic")
    var effectPic: String,
    @SerializedName("effect_pic_ios")
    var effectPicIos: String,
    @SerializedName("filename")
    var filename: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("number")
    var number: Int,
    @SerializedName("price")
    var price: String? = null,
    var gift_id: String? = null,
    var combo: String? = null,
    var combo_number: Int = 0,
    var gift_key: String? = null,
    var roomid: String? = null,
    var to_uid: String? = null,
    var rate: String? = null,
    var video_effect_540p: String? = null,
    var video_effect_1080p: String? = null,
    var to_nickname: String? = null,
    var created_in: String? = null,
    var created_at: String? = null,
    var luck: String? = null,
    var star: String? = null,
    var hidden: String? = null,
    var created_by: String? = null,
    var updated_by: String? = null,
    var updated_at: String? = null,
    var pack: String? = null,
    var effect: String? = null,
    var luxury: String? = null,
    var like_count: String? = null,
    var combo_new: String? = null,
    var video_effect: String? = null,
    var msg_show: String? = null,
    var is_group: String? = null,
    @SerializedName("intro_title")
    var introTitle: String? = null,
    @SerializedName("intro_content")
    var introContent: String? = null,
    @SerializedName("button_left_text")
    var buttonLeftText: String,
    @SerializedName("button_left_type")
    var buttonLeftType: String,
    @SerializedName("button_right_text")
    var buttonRightText: String,
    @SerializedName("button_right_type")
    var buttonRightType: String,
    @SerializedName("prefix_text")
    var prefixText: String,
    @SerializedName("prefix_text_to")
    var prefixTextTo: String,
) : Serializable
