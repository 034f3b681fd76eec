package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of coin/chat-start. The push address is livePushPrefix + streamId + livePushSuffix.
 */
data class ChatStartModel(
    @SerializedName("coin_chat_id") val coinChatId: String?,
    @SerializedName("stream_id") val streamId: String,
    @SerializedName("live_push_prefix") val livePushPrefix: String,
    @SerializedName("live_push_suffix") val livePushSuffix: String
) : BaseResponseMode()
