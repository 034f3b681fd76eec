/*
 * Holds one received chat message as a Serializable data class, with a nested Data payload and
 * sender and receiver users. The extra field is stored as a string and parsed into Extras only
 * when extraModel is read.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.JsonAdapter
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.RawStringJsonAdapter
import java.io.Serializable

/**
 * msg_id is typed Any with a default of 0, so its runtime type depends on the value the JSON
 * parser supplies.
 */
data class ReceiveData(
    var msg_id: Any = 0,
    var type: String? = null,
    var category: String? = null,
    var chat_relation_type: String? = null,
    var data: Data? = null,
    var to: ReceiverUser? = null,
    var is_push: Int = 0,
    var from: ReceiverUser? = null,
    var lang: String? = null,
    @JsonAdapter(RawStringJsonAdapter::class)
    var extra: String? = null
) : Serializable {
    /**
     * Has no backing field, so every read parses extra again and returns a new Extras; callers
     * that read it often should keep the result.
     */
    val extraModel: Extras? get() {
        return try {
            if (extra.isNullOrEmpty()) {
                null
            } else {
                // Placeholder text is treated as absent: extra equal to "null" or to a quoted
                // empty string ("\"\"") returns null without parsing.
                if(extra.equals("null")||extra.equals("\"\"")){
                    null
                }else{
                    // The earlier checks rule out null and empty text, so the !! assertion holds
                    // here.
                    JSONUtil.fromJSON(extra!!, Extras::class.java)
                }
            }
        } catch (e: JsonSyntaxException) {
            // Malformed JSON yields null instead of throwing; other exception types from JSONUtil
            // are not caught.
            null
        }
    }


    /**
     * Shared payload for many message kinds, so most fields are nullable. The data and custom
     * fields use the same adapter annotation as extra, and cover defaults to an empty string.
     */
    class Data(
        var text: String? = null,
        var id: String? = null,
        var action: String? = null,
        var filename: String? = null,
        var path: String? = null,
        var content: String? = null,
        var fei_intro: String? = null,
        var pp_intro: String? = null,
        var card_intro: Int = 0,
        var master_id: String? = null,
        var jia_chat_type: String? = null,
        var intro: String? = null,
        var title: String? = null,
        var name: String? = null,
        var gift_id: String? = null,
        var price: Int? = null,
        var width: Float? = null,
        var height: Float? = null,
        var duration: String? = null,
        var video_chat_status: Int? = null,
        var room_cover: String? = null,
        var chat_room_id: String? = null,
        var video_chat_ji_jia_text: String? = null,
        var coin_chat_id: String? = null,
        var type: String? = null,
        var mtime: String? = null,
        var new: String? = null,
        var stream_id: String? = null,
        var room_background: String? = null,
        var live_play_prefix: String? = null,
        var live_play_suffix: String? = null,
        var live_push_prefix: String? = null,
        var live_push_suffix: String? = null,
        var live_audio_suffix: String? = null,
        var chat_to_tips: String? = null,
        var can_free_chat: String? = null,
        var video_chat_free_times: Int? = null,
        var auto_chat_start: String? = null,
        var effect_audio: String? = null,
        var effect_length: String? = null,
        var effect_pic: String? = null,
        var video_effect_540p: String? = null,
        var video_effect_1080p: String? = null,
        var effect_pic_ios: String? = null,
        var prefix_text: String? = null,
        var prefix_text_to: String? = null,
        var number: Int? = null,
        var cover: String = "",
        @JsonAdapter(RawStringJsonAdapter::class)
        var data: String? = null,
        var localEmMsgId: String? = null,
        @JsonAdapter(RawStringJsonAdapter::class)
        val custom: String? = null,
        val coin: MsgData.CoinLog? = null,
        var translateContent: String? = null
    ) : Serializable
}
