/*
 * Describes a JSON response whose Data carries a uid, token and signature, dating stream and room
 * ids, live push and play prefixes and suffixes, and dating cover fields, read with Gson. Each
 * @SerializedName binds a snake_case JSON key to a camelCase property, so renaming a property
 * leaves the JSON format unchanged, but editing a key string changes which value is read.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

data class TRTCSDKConfig(
    @SerializedName("data")
    var data : Data
)  : BaseResponseMode()  {
    data class Data(
        @SerializedName("uid")
        var uid : Int,
        @SerializedName("token")
        val token: String,
        @SerializedName("tls_sign")
        val tlsSign: String,
        @SerializedName("dating_stream_id")
        val datingStreamId: String,
        @SerializedName("dating_room_id")
        val datingRoomId: Long,
        @SerializedName("live_push_prefix")
        val livePushPrefix: String,
        @SerializedName("live_push_suffix")
        val livePushSuffix: String,
        @SerializedName("live_play_prefix")
        val livePlayPrefix: String,
        @SerializedName("live_play_suffix")
        val livePlaySuffix: String,
        @SerializedName("dating_cover")
        val datingCover: String,
        @SerializedName("dating_cover_checking")
        val auditCover: String,
        @SerializedName("dating_cover_check_state")
        val datingCoverCheckState: String,
        @SerializedName("to_check_dating_cover_latest")
        val toCheckDatingCoverLatest: String,
        @SerializedName("dating_cover_hint")
        val datingCoverHint: String,
        @SerializedName("video_chat_jia_is_show")
        val videoChatJiaIsShow: Int,
        @SerializedName("video_chat_jia_text")
        val videoChatJiaText: String,
    ) : BaseResponseMode()
}
