/*
 * Describes the JSON body of a room-entry response as a tree of Kotlin data classes that Gson
 * fills by reflection, matching each key to a property through @SerializedName, so "s_t_ms"
 * becomes sTMs. RoomInBean is the root; the nested types below hang off it as fields or lists. The
 * room_road key and RoomAnn's extra key go through RawStringJsonAdapter into String properties.
 * None of these classes has a no-argument constructor, so by default Gson creates them without
 * running the constructor, and a key missing from the JSON leaves its property null even where the
 * Kotlin type is non-null. Gson's String reading also accepts JSON numbers, so like_count sent as
 * 12 is read as "12". The var fields (isFav, liveLevel, liveLevelPercent, liveNextLevel,
 * roomTalkState) can change after parsing, and this changes the results of equals and hashCode.
 */
package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.pelvonor.chat.refactor.util.RawStringJsonAdapter

/**
 * 房间信息
 */
data class RoomInBean(

    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("ball_dragon_img")
    val ballDragonImg: String,
    @SerializedName("ball_flash_img")
    val ballFlashImg: String,
    @SerializedName("ball_percent")
    val ballPercent: String,
    @SerializedName("ball_type")
    val ballType: String,
    @SerializedName("ball_wave_img")
    val ballWaveImg: String,
    @SerializedName("chat_grade_score")
    val chatGradeScore: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("fans_club_count")
    val fansClubCount: String,
    @SerializedName("fans_club_isJoin")
    val fansClubIsJoin: Int,
    @SerializedName("fans_club_name")
    val fansClubName: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("greeting_info")
    val greetingInfo: GreetingInfo,
    @SerializedName("id")
    val id: String,
    @SerializedName("income")
    val income: String,
    @SerializedName("is_fav")
    var isFav: String,//是否收藏
    @SerializedName("is_live")
    val isLive: String,
    @SerializedName("is_pk_star")
    val isPkStar: String,
    @SerializedName("like_count")
    val likeCount: String,
    @SerializedName("limo")
    val limo: Limo,
    @SerializedName("live_audio_suffix")
    val liveAudioSuffix: String,
    @SerializedName("live_flv_url")
    val liveFlvUrl: String,
    @SerializedName("live_grade_score")
    val liveGradeScore: String,
    @SerializedName("live_level")
    var liveLevel: String,
    @SerializedName("live_level_percent")
    var liveLevelPercent: String,
    @SerializedName("live_next_level") var liveNextLevel: String,
    @SerializedName("live_pk_talk_type")
    val livePkTalkType: String,
    @SerializedName("live_play_prefix")
    val livePlayPrefix: String,
    @SerializedName("live_play_suffix")
    val livePlaySuffix: String,
    @SerializedName("live_play_type")
    val livePlayType: String,
    @SerializedName("live_play_url")
    val livePlayUrl: String,
    @SerializedName("live_push_prefix")
    val livePushPrefix: String,
    @SerializedName("live_push_suffix")
    val livePushSuffix: String,
    @SerializedName("live_push_url")
    val livePushUrl: String,
    @SerializedName("live_start_at")
    val liveStartAt: String,
    @SerializedName("lucky_star")
    val luckyStar: LuckyStar,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("online_count") val onlineCount: Int,
    @SerializedName("pk_info")
    val pkInfo: PkInfo,
    @SerializedName("pk_punish_content")
    val pkPunishContent: String,
    @SerializedName("pk_rank")
    val pkRank: PkRank,
    @SerializedName("pk_result")
    val pkResult: String,
    @SerializedName("queue")
    val queue: Int,
    @SerializedName("rank_config")
    val rankConfig: List<RankConfig>,
    @SerializedName("room_ann")
    val roomAnn: RoomAnn,
    @SerializedName("room_background")
    val roomBackground: String,
    @SerializedName("room_chat_server")
    val roomChatServer: String,
    @SerializedName("room_chat_topic")
    val roomChatTopic: List<String>,
    @SerializedName("room_chat_type")
    val roomChatType: String,
    @SerializedName("room_cover")
    val roomCover: String,
    @SerializedName("room_enter_cover")
    val roomEnterCover: String,//房间入场秀
    @SerializedName("room_exp_text")
    val roomExpText: String,
    @SerializedName("room_game_list")
    val roomGameList: List<RoomGame>,//房间游戏界面
    @SerializedName("room_icon_list")
    val roomIconList: List<RoomIcon>,//房间资源
    @SerializedName("room_in_content")
    val roomInContent: RoomInContent,
    @SerializedName("room_lock")
    val roomLock: String,
    @SerializedName("room_msg_history")
    val roomMsgHistory: List<RoomMsgHistory>,
    @SerializedName("room_notice") val roomNotice: String,
    @SerializedName("room_notice_content")
    val roomNoticeContent: String,
    @SerializedName("room_rank")
    val roomRank: String,
    @JsonAdapter(RawStringJsonAdapter::class)
    @SerializedName("room_road") val roomRoad: String,
    @SerializedName("room_server")
    val roomServer: String,
    @SerializedName("room_show_check_in") val roomShowCheckIn: Int,
    @SerializedName("room_show_in")
    val roomShowIn: String,
    @SerializedName("room_speaker")
    val roomSpeaker: String,
    @SerializedName("room_speaker_end_in")
    val roomSpeakerEndIn: Int,
    @SerializedName("room_stream_id") val roomStreamId: String,
    @SerializedName("room_talk_state")
    var roomTalkState: Int,
    @SerializedName("room_title")
    val roomTitle: String,
    @SerializedName("room_type")
    val roomType: String,
    @SerializedName("s_t_ms")
    val sTMs: Long,
    @SerializedName("send_free_gift_guide")
    val sendFreeGiftGuide: SendFreeGiftGuide,
    @SerializedName("show_club") val showClub: Int,
    @SerializedName("show_income") val showIncome: Int,
    @SerializedName("show_pk") val showPk: Int,
    @SerializedName("show_room_exp") val showRoomExp: Int,
    @SerializedName("show_room_game_list")
    val showRoomGameList: String,
    @SerializedName("show_room_rank")
    val showRoomRank: Int,
    @SerializedName("show_tag") val showTag: Int,
    @SerializedName("show_wish") val showWish: Int,
    @SerializedName("stream_id") val streamId: String,
    @SerializedName("tag")
    val tag: List<String>,
    @SerializedName("talk_video") val talkVideo: Int,
    @SerializedName("user")
    val user: User,
    @SerializedName("view_count")
    val viewCount: String,
    @SerializedName("vip_data")
    val vipData: VipData,
    @SerializedName("ward_data")
    val wardData: WardData,
    @SerializedName("wish")
    val wish: Wish
) : BaseResponseMode() {


    // Holds two string lists and a state flag kept as text. An empty JSON array gives an empty
    // list, but a missing key leaves the list null.
    data class GreetingInfo(
        @SerializedName("greeting_common")
        val greetingCommon: List<String>,
        @SerializedName("greeting_list")
        val greetingList: List<String>,
        @SerializedName("state")
        val state: String
    )

    // Holds the room announcement in message form: ids and type strings, Int flags, a text body in
    // data, and to/from routing. It is the only class here with an explicitly nullable field:
    // extra, which is filled through RawStringJsonAdapter.
    data class RoomAnn(
        @SerializedName("msg_id")
        val msgId: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("lang")
        val lang: String,
        @SerializedName("category")
        val category: String,
        @SerializedName("chat_relation_type")
        val chatRelationType: Int,
        @SerializedName("unread")
        val unread: Int,
        @SerializedName("is_push")
        val isPush: Int,
        @SerializedName("data")
        val data: Data,
        @SerializedName("to")
        val to: To,
        @SerializedName("from")
        val from: From,
        @JsonAdapter(RawStringJsonAdapter::class)
        @SerializedName("extra")
        val extra: String?
    ) {
        /**
         * Pairs an action string with a payload whose class is also named Data; code outside this
         * class must name it RoomAnn.Data.Data. For example, {"action":"x","data":{"text":"hi"}}
         * gives data.data.text == "hi".
         */
        data class Data(
            @SerializedName("action")
            val action: String,
            // resolves to the nested Data class below
            @SerializedName("data")
            val `data`: Data
        ) {
            /**
             * Only the text key is read; Gson skips any other keys in this inner object.
             */
            data class Data(
                @SerializedName("text")
                val text: String
            )
        }

        /**
         * roomId is a String, so a numeric room_id such as 123 is read as "123".
         */
        data class To(
            @SerializedName("room_id")
            val roomId: String
        )

        /**
         * Every field after the nickname and avatar is an Int. Gson accepts a quoted integer such
         * as "5", but "" or "5.5" makes parsing of the whole response fail with a
         * JsonSyntaxException.
         */
        data class From(
            @SerializedName("uid")
            val uid: Int,
            @SerializedName("nickname")
            val nickname: String,
            @SerializedName("avatar")
            val avatar: String,
            @SerializedName("gender")
            val gender: Int,
            @SerializedName("live_level")
            val liveLevel: Int,
            @SerializedName("wealth_level")
            val wealthLevel: Int,
            @SerializedName("rich_level")
            val richLevel: Int,
            @SerializedName("user_wealth_next_level")
            val userWealthNextLevel: Int,
            @SerializedName("user_wealth_level_percent")
            val userWealthLevelPercent: Int
        )
    }

    // No field in this file has the type RoomRoad, because room_road is kept as a String, so
    // parsing a RoomInBean never fills this class.
    data class RoomRoad(
        @SerializedName("action")
        val action: String,
        @SerializedName("data")
        val `data`: RoomRoadData
    ) {
        /**
         * Reuses RoomInBean.User for both user and to_user, so both sides use the same keys.
         * length is text, not a number.
         */
        data class RoomRoadData(
            @SerializedName("room_road_type")
            val roomRoadType: String,
            @SerializedName("length")
            val length: String,
            @SerializedName("user")
            val user: User,
            @SerializedName("to_user")
            val toUser: User,
            @SerializedName("gift")
            val gift: Gift
        ) {
            /**
             * All three gift values, including id, are Strings.
             */
            data class Gift(
                @SerializedName("name")
                val name: String,
                @SerializedName("filename")
                val filename: String,
                @SerializedName("id")
                val id: String
            )
        }
    }

    // Holds separate animation assets and durations for Android and iOS, plus a sound and two
    // video resolutions. All of them are Strings, so a duration such as 3 arrives as "3" and
    // callers must convert it before using it as time.
    data class Limo(
        @SerializedName("animation_android")
        val animationAndroid: String,
        @SerializedName("animation_android_time")
        val animationAndroidTime: String,
        @SerializedName("animation_ios")
        val animationIos: String,
        @SerializedName("animation_ios_time")
        val animationIosTime: String,
        @SerializedName("expensive")
        val expensive: String,
        @SerializedName("image")
        val image: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("ride")
        val ride: String,
        @SerializedName("sound")
        val sound: String,
        @SerializedName("sound_time")
        val soundTime: String,
        @SerializedName("video_effect_1080p")
        val videoEffect1080p: String,
        @SerializedName("video_effect_540p")
        val videoEffect540p: String
    )

    // Flags and amounts such as is_show, luck and price are kept as text, so any check on them is
    // a string comparison.
    data class LuckyStar(
        @SerializedName("filename")
        val filename: String,
        @SerializedName("gift_id")
        val giftId: String,
        @SerializedName("icon")
        val icon: String,
        @SerializedName("intro")
        val intro: String,
        @SerializedName("intro_small")
        val introSmall: String,
        @SerializedName("is_show")
        val isShow: String,
        @SerializedName("luck")
        val luck: String,
        @SerializedName("price")
        val price: String
    )

    // custom must be a JSON object or null. A non-object value such as "" makes Gson throw,
    // because it expects the start of an object.
    data class RoomIcon(
        @SerializedName("title")
        val title: String,
        @SerializedName("icon")
        val icon: String,
        @SerializedName("url") val url: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("custom")
        val custom: CustomBean
    ) {
        // Only the action key of the custom object is read.
        data class CustomBean(
            @SerializedName("action") val action: String
        )
    }


    // Here only pkTime, pkType and punishTime are Ints; the rest are Strings. uid2 is the one
    // nullable field, so an explicit null there stays typed as nullable. info1 and info2 have the
    // same shape but are separate classes.
    data class PkInfo(
        @SerializedName("bonus_pic")
        val bonusPic: String,
        @SerializedName("bonus_text")
        val bonusText: String,
        @SerializedName("info1")
        val info1: Info1,
        @SerializedName("info2")
        val info2: Info2,
        @SerializedName("key")
        val key: String,
        @SerializedName("out")
        val out: String,
        @SerializedName("pk_time")
        val pkTime: Int,
        @SerializedName("pk_type")
        val pkType: Int,
        @SerializedName("punish")
        val punish: String,
        @SerializedName("punish_time")
        val punishTime: Int,
        @SerializedName("result")
        val result: String,
        @SerializedName("stage")
        val stage: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("uid2")
        val uid2: String?,
        @SerializedName("winner")
        val winner: String
    ) {
        /**
         * Holds one side's score as text.
         */
        data class Info1(
            @SerializedName("score")
            val score: String
        )

        /**
         * Has the same shape as Info1 but is a distinct type. Data class equals checks the class,
         * so an Info1 and an Info2 with the same score are never equal.
         */
        data class Info2(
            @SerializedName("score")
            val score: String
        )
    }

    // Has no properties and no data modifier. Gson reads the pk_rank object and drops its keys,
    // but a JSON array there fails parsing. Equality is by identity, so two RoomInBeans parsed
    // from identical JSON are not equal, because each holds its own PkRank instance.
    class PkRank


    // A ranking tab whose options are one level of children. pick is kept as text at both levels.
    data class RankConfig(
        @SerializedName("children")
        val children: List<Children>,
        @SerializedName("label")
        val label: String,
        @SerializedName("pick")
        val pick: String,
        @SerializedName("type")
        val type: String
    ) {
        /**
         * Leaf entries: they have no children field, so any deeper nesting in the JSON is ignored.
         */
        data class Children(
            @SerializedName("label")
            val label: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("pic")
            val pic: String,
            @SerializedName("pick")
            val pick: String
        )
    }

    // can_show_game and can_show_icon are text flags, not Booleans.
    data class RoomGame(
        @SerializedName("background")
        val background: String,
        @SerializedName("can_show_game")
        val canShowGame: String,
        @SerializedName("can_show_icon")
        val canShowIcon: String,
        @SerializedName("icon")
        val icon: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("url")
        val url: String
    )

    // Pairs the entry text with a custom block that carries a nickname action.
    data class RoomInContent(
        @SerializedName("custom")
        val custom: Custom,
        @SerializedName("text")
        val text: String
    ) {
        /**
         * Only the nickname key is read from the custom object.
         */
        data class Custom(
            @SerializedName("nickname")
            val nickname: Nickname
        ) {
            /**
             * Holds the action and display text for the nickname part of the entry content.
             */
            data class Nickname(
                @SerializedName("action")
                val action: String,
                @SerializedName("text")
                val text: String
            )
        }
    }

    // display_time and the show flags stay Strings, so callers must parse them before treating
    // them as numbers.
    data class SendFreeGiftGuide(
        @SerializedName("display_time")
        val displayTime: String,
        @SerializedName("intro")
        val intro: String,
        @SerializedName("is_show")
        val isShow: String,
        @SerializedName("no_more_tips")
        val noMoreTips: String,
        @SerializedName("title")
        val title: String
    )

    // Shared by RoomInBean.user and by RoomRoadData's user and to_user. richLevel is an Int while
    // liveLevel and wealthLevel are Strings, so a quoted "3" fits all three, but "" fits only the
    // String ones and fails on richLevel. Both uid and id are read as separate keys.
    data class User(
        @SerializedName("avatar") val avatar: String,
        @SerializedName("is_stealth")
        val isStealth: String,
        @SerializedName("nickname") val nickname: String,
        @SerializedName("pet_data")
        val petData: PetData,
        @SerializedName("rich_level")
        val richLevel: Int,
        @SerializedName("uid")
        val uid: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("live_level")
        val liveLevel: String,
        @SerializedName("wealth_level")
        val wealthLevel: String
    ) {
        /**
         * Holds separate effect images for Android and iOS.
         */
        data class PetData(
            @SerializedName("effect_pic")
            val effectPic: String,
            @SerializedName("effect_pic_ios")
            val effectPicIos: String
        )
    }

    // end_at is kept as raw text; it is not parsed into a time here.
    data class VipData(
        @SerializedName("end_at")
        val endAt: String,
        @SerializedName("level")
        val level: String,
        @SerializedName("name")
        val name: String
    )

    // coin and status are Ints, while progress and both ids are Strings, so a JSON value such as
    // "50%" is accepted for progress but not for coin.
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
}
