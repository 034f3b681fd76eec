/*
 * Describes a chat message payload as Gson reads it from and writes it to JSON. The payload has a
 * top-level envelope with sender and recipient identity, a nested Data block with room, stream and
 * video chat details, and an optional PlayVideoVerificationUrl inside Data. Each @SerializedName
 * key names the JSON field for its property, so renaming a Kotlin property leaves the wire format
 * unchanged.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * The var properties can be reassigned after parsing, while the val ones stay fixed. data has no
 * default, so building an instance in Kotlin code always needs a Data value. Generated equals and
 * copy cover all eleven constructor properties, including the nested data.
 */
data class MqttChatToModel  constructor(
    @SerializedName("avatar") var avatar: String = "",
    @SerializedName("created_at_ms") val createdAtMs: String = "",
    @SerializedName("data") val data: Data,
    @SerializedName("msg_id") var msgId: String = "",
    @SerializedName("nickname") var nickname: String = "",
    @SerializedName("staff_nickname") val staffNickname: String = "",
    @SerializedName("to_avatar") var toAvatar: String = "",
    @SerializedName("to_nickname") var toNickname: String = "",
    @SerializedName("to_uid") var toUid: Int = 0,
    @SerializedName("type") var type: String = "",
    @SerializedName("uid") var uid: Int = 0
) {
    /**
     * chatRoomId is the only mutable property here. playVideoVerificationUrl and maiType are the
     * only nullable ones, so readers must check them before use. The JSON key new maps to a
     * property also named new, which Kotlin accepts because new is not a keyword.
     */
    data class Data(
        @SerializedName("video_chat_status") val videoChatStatus: Int,
        @SerializedName("chat_room_id") var chatRoomId: String,
        @SerializedName("tls_sign") val tlsSign: String,
        @SerializedName("live_audio_suffix") val liveAudioSuffix: String,
        @SerializedName("live_play_prefix") val livePlayPrefix: String,
        @SerializedName("live_play_suffix") val livePlaySuffix: String,
        @SerializedName("live_push_prefix") val livePushPrefix: String,
        @SerializedName("live_push_suffix") val livePushSuffix: String,
        @SerializedName("mtime") val mtime: String,
        @SerializedName("new") val new: Int,
        @SerializedName("play_video_verification_url") val playVideoVerificationUrl: PlayVideoVerificationUrl?,
        @SerializedName("room_cover") val roomCover: String,
        @SerializedName("room_background") val roomBackground: String,
        @SerializedName("room_server") val roomServer: String,
        @SerializedName("show_cover_filename") val showCoverFilename: String,
        @SerializedName("show_filename") val showFilename: String,
        @SerializedName("stream_id") val streamId: String,
        @SerializedName("type") val type: String ,
        @SerializedName("coin_chat_id") val coinChatId: String,
        @SerializedName("video_chat_ji_text") val videoChatJiText: String,
        @SerializedName("video_chat_jia_text") val videoChatJiaText: String,
        @SerializedName("video_chat_ji_jia_text") val videoChatJiJiaText: String,
        @SerializedName("can_free_chat") val canFreeChat: String,
        @SerializedName("chat_to_tips") val chatToTips: String,
        @SerializedName("mai_type") val maiType: String?
    ) {
        // Holds its own show_cover_filename and show_filename keys, separate from the same-named
        // fields directly on Data, so each level is parsed independently.
        data class PlayVideoVerificationUrl(
            @SerializedName("show_cover_filename") val showCoverFilename: String,
            @SerializedName("show_filename") val showFilename: String
        )
    }
}
