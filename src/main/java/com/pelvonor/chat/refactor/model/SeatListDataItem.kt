package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 为房间对麦上麦
 */
data class SeatListDataItem(
    @SerializedName("seat")val seat: Int = 0,
    @SerializedName("uid")val uid: String = "",
    @SerializedName("user_game_state")val userGameState: String = "",
    @SerializedName("cap_figure_num")val capFigureNum:String = "",
    @SerializedName("stream_id")val streamId:String = "",
    @SerializedName("mute")val mute:String = "",
    @SerializedName("video")val video:String = "",
    @SerializedName("close")val close:String = "",

    @SerializedName("cap_figure_state")val capFigureState:String = "",
    @SerializedName("user")val user: TalkUser?,
    @SerializedName("cap_state")val capState:String = "seatListData"
):Serializable{
}
