package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of room/start-dating: the push address parts and the topics to subscribe while waiting.
 */
data class StartDatingModel(
    @SerializedName("stream_id") val streamId: String,
    @SerializedName("live_push_prefix") val livePushPrefix: String,
    @SerializedName("live_push_suffix") val livePushSuffix: String,
    @SerializedName("dating_server_topic") val datingServerTopic: List<String>
) : BaseResponseMode()
