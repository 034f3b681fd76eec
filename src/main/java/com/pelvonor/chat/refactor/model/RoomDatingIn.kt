/*
 * Holds the decoded JSON body describing a live room as immutable Gson data classes. The top-level
 * RoomDatingIn carries stream URLs, room display settings and counters. It nests RoomAnn, User
 * (with PetData), Wish and LuckyStar, one for each JSON object under the matching key. Every
 * property takes its key from @SerializedName, so Kotlin names can be renamed freely, but the
 * annotation strings must stay identical to the server's keys.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this class reflectively and does not run the constructor, so a key missing from the
 * JSON leaves its field null or 0, even where the Kotlin type is non-null; only datingChatTopic is
 * declared nullable. Counts and levels are typed String and the show flags Int, so callers convert
 * them themselves. Elements of tag are untyped: a JSON number 3 arrives as the Double 3.0, and an
 * object arrives as a map. As a data class, equals compares every property, nested objects
 * included.
 */
data class RoomDatingIn(
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("can_join_skill_pk")
    val canJoinSkillPk: String,
    @SerializedName("chat_grade_score")
    val chatGradeScore: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("dating_chat_server")
    val datingChatServer: String,
    @SerializedName("dating_chat_topic")
    val datingChatTopic: List<String>?,
    @SerializedName("distance_text")
    val distanceText: String,
    @SerializedName("fans_club_count")
    val fansClubCount: String,
    @SerializedName("fans_club_isJoin")
    val fansClubIsJoin: Int,
    @SerializedName("fans_club_name")
    val fansClubName: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("is_fav")
    val isFav: String,
    @SerializedName("like_count")
    val likeCount: String,
    @SerializedName("easemob_chat_room_id")
    val easemob_chat_room_id: String,
    @SerializedName("live_flv_url")
    val liveFlvUrl: String,
    @SerializedName("live_level")
    val liveLevel: String,
    @SerializedName("live_level_percent")
    val liveLevelPercent: String,
    @SerializedName("live_next_level")
    val liveNextLevel: String,
    @SerializedName("live_play_prefix")
    val livePlayPrefix: String,
    @SerializedName("live_play_suffix")
    val livePlaySuffix: String,
    @SerializedName("live_play_url")
    val livePlayUrl: String,
    @SerializedName("live_push_prefix")
    val livePushPrefix: String,
    @SerializedName("live_push_suffix")
    val livePushSuffix: String,
    @SerializedName("live_push_url")
    val livePushUrl: String,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("queue")
    val queue: Int,
    @SerializedName("room_ann")
    val roomAnn: RoomAnn,
    @SerializedName("room_background")
    val roomBackground: String,
    @SerializedName("room_cover")
    val roomCover: String,
    @SerializedName("room_exp_text")
    val roomExpText: String,
    @SerializedName("room_rank")
    val roomRank: String,
    @SerializedName("room_server")
    val roomServer: String,
    @SerializedName("room_show_check_in")
    val roomShowCheckIn: Int,
    @SerializedName("room_stream_id")
    val roomStreamId: String,
    @SerializedName("room_talk_state")
    val roomTalkState: Int,
    @SerializedName("s_t_ms")
    val sTMs: Long,
    @SerializedName("show_club")
    val showClub: Int,
    @SerializedName("show_room_exp")
    val showRoomExp: Int,
    @SerializedName("show_room_rank")
    val showRoomRank: Int,
    @SerializedName("show_tag")
    val showTag: Int,
    @SerializedName("show_wish")
    val showWish: Int,
    @SerializedName("sign")
    val sign: String,
    @SerializedName("stream_id")
    val streamId: String,
    @SerializedName("tag")
    val tag: List<Any>,
    @SerializedName("talk_video")
    val talkVideo: Int,
    @SerializedName("user")
    val user: User,
    @SerializedName("wish")
    val wish: Wish,
    @SerializedName("lucky_star")
    val luckyStar: LuckyStar
):BaseResponseMode(){
    // Decoded from the room_ann object; fontColor stays the raw string from the JSON and is not
    // parsed here.
    data class RoomAnn(
        @SerializedName("code")
        val code: String,
        @SerializedName("content")
        val content: String,
        @SerializedName("font_color")
        val fontColor: String
    )

    // Decoded from the user object; being a nested (not inner) class, Gson can create it without
    // an outer RoomDatingIn. isStealth, uid and wealthLevel are strings, so checks compare against
    // the server's exact text.
    data class User(
        @SerializedName("avatar")
        val avatar: String,
        @SerializedName("is_stealth")
        val isStealth: String,
        @SerializedName("nickname")
        val nickname: String,
        @SerializedName("pet_data")
        val petData: PetData,
        @SerializedName("uid")
        val uid: String,
        @SerializedName("wealth_level")
        val wealthLevel: String
    ) {
        /**
         * Decoded from pet_data, holding two picture strings under separate keys, effect_pic and
         * effect_pic_ios.
         */
        data class PetData(
            @SerializedName("effect_pic")
            val effectPic: String,
            @SerializedName("effect_pic_ios")
            val effectPicIos: String
        )
    }

    // Decoded from the wish object; coin and status are Int while progress is a String, so
    // progress arithmetic needs an explicit parse.
    data class Wish(
        @SerializedName("coin")
        val coin: Int,
        @SerializedName("icon")
        val icon: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("progress")
        val progress: String,
        @SerializedName("status")
        val status: Int,
        @SerializedName("wid")
        val wid: String,
        @SerializedName("wish_id")
        val wishId: String
    )

    // Property names keep the JSON's snake_case spelling; is_show is an Int flag, not a Boolean.
    data class LuckyStar(
        @SerializedName("gift_id")
        val gift_id: String,
        @SerializedName("luck")
        val luck: String,
        @SerializedName("icon")
        val icon: String,
        @SerializedName("intro")
        val intro: String,
        @SerializedName("intro_small")
        val intro_small: String,
        @SerializedName("is_show")
        val is_show: Int
    )
}
