/*
 * Describes the JSON body of a video chat popup as Kotlin data classes that Gson fills by
 * reflection. PopVideoChat holds an optional PopParam, a Long sTMs and an optional UserData, and
 * inherits whatever BaseResponseMode declares. Nested classes mirror nested JSON objects and
 * arrays. Each property is bound to its key by @SerializedName, so Kotlin property names can be
 * renamed freely, but the annotation strings must match the server keys exactly or those fields
 * stay unset.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * 视频聊天弹窗Model
 */
data class PopVideoChat(
    @SerializedName("pop_param") val popParam: PopParam?,
    @SerializedName("s_t_ms") val sTMs: Long,
    @SerializedName("user_data") val userData: UserData?
): BaseResponseMode() {
    /**
     * All three fields are typed String, so a JSON number sent here is read by Gson as its text
     * form, and callers must convert it before any arithmetic.
     */
    data class PopParam(
        @SerializedName("display_time") val displayTime: String,
        @SerializedName("interval") val interval: String,
        @SerializedName("state") val state: String
    )

    /**
     * Gson does not run this constructor because it has no no-arg form, so a key missing from the
     * JSON leaves a non-null String, List or VipData property as null at runtime and an Int as 0.
     * Only id is declared nullable.
     */
    data class UserData(
        @SerializedName("age") val age: Int,
        @SerializedName("avatar") val avatar: String,
        @SerializedName("chat_grade_score") val chatGradeScore: String,
        @SerializedName("city") val city: String,
        @SerializedName("dating_cover") val datingCover: String,
        @SerializedName("dating_play_url") val datingPlayUrl: String,
        @SerializedName("show_filename") val showFilename: String,
        @SerializedName("dating_server_topic") val datingServerTopic: List<String>,
        @SerializedName("detail_height") val detailHeight: String,
        @SerializedName("distance_text") val distanceText: String,
        @SerializedName("home_id") val homeId: Int,
        @SerializedName("home_play_url") val homePlayUrl: String,
        @SerializedName("id") val id: String?,
        @SerializedName("is_fav") val isFav: String,
        @SerializedName("job") val job: String,
        @SerializedName("live_audio_suffix") val liveAudioSuffix: String,
        @SerializedName("live_level") val liveLevel: String,
        @SerializedName("live_play_prefix") val livePlayPrefix: String,
        @SerializedName("live_play_suffix") val livePlaySuffix: String,
        @SerializedName("live_push_prefix") val livePushPrefix: String,
        @SerializedName("live_push_suffix") val livePushSuffix: String,
        @SerializedName("nickname") val nickname: String,
        @SerializedName("room_background") val roomBackground: String,
        @SerializedName("room_chat_server") val roomChatServer: String,
        @SerializedName("room_chat_type") val roomChatType: String,
        @SerializedName("room_cover") val roomCover: String,
        @SerializedName("room_enter_cover") val roomEnterCover: String,
        @SerializedName("room_server") val roomServer: String,
        @SerializedName("sign") val sign: String,
        @SerializedName("stream_id") val streamId: String,
        @SerializedName("tag_list") val tagList: List<Tag>,
        @SerializedName("video_chat_ji_text") val videoChatJiText: String,
        @SerializedName("video_chat_jia_text") val videoChatJiaText: String,
        @SerializedName("video_chat_ji_jia_text") val videoChatJiJiaText: String,
        @SerializedName("video_chat_money") val videoChatMoney: Int,
        @SerializedName("video_chat_price") val videoChatPrice: Int,
        @SerializedName("vip_data") val vipData: VipData,
        @SerializedName("voice_chat_money") val voiceChatMoney: Int,
        @SerializedName("voice_chat_price") val voiceChatPrice: Int,
        @SerializedName("wealth_level") val wealthLevel: String,
        @SerializedName("gender") val gender: String,
        @SerializedName("country_number") val countryNumber: String,
    ) {
        // Each element of the tag_list array becomes one Tag, and an empty JSON array yields an
        // empty list.
        data class Tag(
            @SerializedName("category") val category: String,
            @SerializedName("id") val id: String,
            @SerializedName("name") val name: String
        )

        // Mirrors the vip_data object. end_at and level are kept as the strings sent, with no date
        // or number parsing done here.
        data class VipData(
            @SerializedName("end_at") val endAt: String,
            @SerializedName("level") val level: String,
            @SerializedName("name") val name: String
        )
    }
}
