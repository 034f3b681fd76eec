/*
 * Maps a ranking payload's snake_case keys onto typed fields, inherits BaseResponseMode, and
 * reuses RoomUserListBean's nested User type for the list entries.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class FansRankBean(
    @SerializedName(value = "title")
    val title: String,
    @SerializedName(value = "intro")
    val intro: String,
    @SerializedName(value = "my_tips")
    val myTips: String,
    @SerializedName(value = "rank")
    val rank: Int,
    @SerializedName(value = "score")
    val score: Int,
    @SerializedName(value = "list")
    val list: ArrayList<RoomUserListBean.Data.SubData.User>

) : BaseResponseMode()
