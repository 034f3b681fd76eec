/*
 * Describes one speed-dating profile as Gson reads it from a server response, with each property
 * bound to the JSON key in its annotation. The uid property takes either an "id" or a "uid" key.
 * Extending BaseResponseMode and implementing Serializable lets the same object also be handled as
 * a response and written with Java serialization.
 */
package com.pelvonor.chat.modules.index.dating

import com.google.gson.annotations.SerializedName
import com.pelvonor.chat.refactor.model.BaseResponseMode
import java.io.Serializable

/**
 * Gson sets these properties by reflection and skips Kotlin's null checks, so a non-null String
 * may still hold null when its key is absent. Only datingCover and showFileName are declared
 * nullable.
 */
data class SpeedDatingInfo(
    @SerializedName(value = "id",alternate = ["uid"]) val uid: Int,
    @SerializedName("home_id") val roomId: Int,
    @SerializedName("nickname") val nickname: String,

    @SerializedName("city") val city: String,
    @SerializedName("job") val job: String,
    @SerializedName("is_fav") val isFav: String,
    @SerializedName("avatar") val avatar: String,
    @SerializedName("detail_height") val detail_height: String,

    @SerializedName("sign") val sign: String,
    @SerializedName("gender") val gender: Int,
    @SerializedName("age") val age: Int,
    @SerializedName("country") val country: String,
    @SerializedName("country_number") val countryNumber: String,

    @SerializedName("dating_cover") val datingCover: String?,
    @SerializedName("dating_next_time") val datingNextTime: Int,
    @SerializedName("dating_play_url") val datingPlayUrl: String,
    @SerializedName("dating_ann") val datingAnn: String,
    @SerializedName("video_chat_price") val videoChatPrice: Int,

    @SerializedName("video_chat_jia_text") val videoChatJiaText: String,
    @SerializedName("dating_server_topic") val datingServerTopic: List<String>,
    @SerializedName("show_filename") val showFileName: String?,

    @SerializedName("video_chat_free_times") val freeCount: Int,
    @SerializedName("can_free_chat") val canFreeChat: Int
) : BaseResponseMode(), Serializable
