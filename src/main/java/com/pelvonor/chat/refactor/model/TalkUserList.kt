package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 用户列表模型
 */
data class TalkUserList(
    @SerializedName("online_count") val onlineCount: Int = 0,
    @SerializedName("owner_mute") val ownerMute: String = "",
    @SerializedName("want_talk_user") val wantTalkUserListData: List<TalkUser>?,
    @SerializedName("want_talk_user_count") val wantTalkUserCount: Int = 0,
    @SerializedName("talk_user") val talkUserListData: List<TalkUser>?,
    @SerializedName("talk_user_count") val talkUserCount: Int = 0,
    @SerializedName("seat_list_data") val seatListData: List<SeatListDataItem>?,
    @SerializedName("master_video") val masterVideo: Int = 0,
    @SerializedName("time") val time: Long = 0,
    @SerializedName("master_online") val masterOnline: Int = 0,
    @SerializedName("queue") val queue: Int = 0
) : Serializable
