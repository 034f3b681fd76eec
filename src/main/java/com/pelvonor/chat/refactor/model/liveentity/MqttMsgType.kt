/*
 * String identifiers for MQTT message types. Chat entities use them as their `type`, and MsgCenter
 * receivers subscribe with them; the fragment registers DEMAND_GIFT_DATING and matches it with
 * `when (type)`. Receivers compare these values by exact string equality, so each value must equal
 * what the server sends. Constants are grouped by area: mixed, lobby, live room, dating and video
 * dating. A constant's name does not always match its value. For example, ROOM_MIC_FORCE_OFF is
 * "end_talk" and ROOM_GIFT_AWARD is "draw_log". Some entities use the literal string instead:
 * RoomBulletEntity passes "bullet", which equals ROOM_BULLET.
 */
package com.pelvonor.chat.refactor.model.liveentity

/**
 * Holds only compile-time constants, so call sites inline the values, and a changed value takes
 * effect only after the call sites are recompiled.
 */
object MqttMsgType {
    // 文字消息
    const val TEXT = "text"

    // 系统消息
    const val SYSTEM = "system"

    // +-------------------- 混合字段 --------------------+ //

    // 正在输入
    const val TYPING = "typing"

    // +-------------------- 大厅相关字段 --------------------+ //

    // 强制更新
    const val FORCE_UPDATE = "force_update"

    // 数据补点
    const val DATA_FILLING_POINT = "data_filling_point"


    // +------------------- 直播间相关字段 ------------------+ //

    // 文本消息
    const val ROOM_TEXT: String = "room_text"

    // 送礼消息
    const val ROOM_GIFT_MSG: String = "gift"
    /**
     * Group gift records come in under their own type, separate from "gift", so a receiver must
     * list both to get every gift message.
     */
    const val ROOM_GROUP_GIFT_MSG: String = "group_gift_log"


    // 进入直播间
    const val ROOM_IN: String = "room_in"

    // 上麦申请
    const val ROOM_INVITE_MIC: String = "room_invite_mic"
    /**
     * A refused mic invite has its own type, separate from the invite itself.
     */
    const val ROOM_INVITE_MIC_REFUSE: String = "room_invite_mic_refuse"

    // K人
    const val ROOM_KICK: String = "room_kick"

    // 系统公告
    const val ROOM_BULLET: String = "bullet"

    // 用户列表
    const val ROOM_TALK_USER_LIST: String = "room_talk_user_list"
    /**
     * Two separate list types; a receiver for one does not get the other.
     */
    const val ROOM_USER_LIST: String = "room_user_list"

    // 关注
    const val ROOM_USER_FAV: String = "user_fav"

    // 开始直播
    const val ROOM_START_LIVE: String = "start_live"

    // 结束直播
    const val ROOM_END_LIVE: String = "room_end_live"


    // 禁麦管理
    const val ROOM_SET_SHUT_UP: String = "room_set_shut_up"
    /**
     * Shut-up uses a pair of types, one to set it and one to clear it; state that tracks it must
     * handle both.
     */
    const val ROOM_UNSET_SHUT_UP: String = "room_unset_shut_up"

    // 麦位管理
    const val ROOM_MIC_AGREE: String = "room_mic_agree"

    // 游戏中奖信息
    const val ROOM_GIFT_AWARD: String = "draw_log"

    // 巡礼跳转
    const val ROOM_ROAD: String = "room_road"

    // 房间助手
    /* 助手
    assistant_icon：助手头像
    assistant_username：助手用户名
    assistant_uid：助手uid
    update_user：关联的用户uid
    assistant_content：文本内容
    * */
    const val ROOM_ANN: String = "room_ann"

    // 警报
    const val ROOM_ALERT: String = "alert"

    // 公屏点击
    const val POP: String = "pop"

    // 直播间日志
    const val LOG_ANALYSIS: String = "log_analysis"

    // 房间管理
    const val ROOM_SET_ADMIN: String = "room_set_admin"
    /**
     * Admin uses a pair of types, one to set it and one to clear it, just as shut-up does.
     */
    const val ROOM_UNSET_ADMIN: String = "room_unset_admin"

    // 信息更新
    const val INFO: String = "info"

    // 约会师房间属性
    const val CHAT_DATA: String =  "chat_data"
    
    // 房主心跳检测
    const val MQTT_CHECK: String = "mqtt_check"

    // 官方直播声量播报
    const val ROOM_RANK_TOP: String = "room_rank_top"

    // 用户等级升级
    const val ROOM_LEVEL_UP: String = "room_user_level_up"

    // 新用户进场卡
    const val NEW_USER_CARD: String = "new_user_card"
        
    // +-------------------- 约会相关字段 --------------------+ //
    // 直播间偷偷送
    const val DEMAND_GIFT_DATING: String = "demand_gift_dating"

    // 结束约会
    const val END_DATING: String = "end_dating"

    // 约会成功
    const val DATING_SUCCESS: String = "dating_success"

    // 强制下麦
    const val ROOM_MIC_FORCE_OFF: String = "end_talk"

    // +-------------------- 视频约会相关字段 --------------------+ //
    // 视频约会请求
    const val CHAT_START: String = "chat_start"

    // 视频约会响应
    const val CHAT_TO: String = "chat_to"

    // 取消约会
    const val CHAT_CANCEL: String = "chat_cancel"

    // 拒绝约会
    const val CHAT_REFUSE: String = "chat_refuse"

    // 结束约会
    const val CHAT_END: String = "chat_end"

    // 交互通知消息
    const val INTERACTIVE_NOTICE: String = "interactive_notice"

    // mqtt 命令
    const val CMD: String = "cmd"

    // 多端登录消息
    const val MULTI_LOGIN: String = "multi_login"
    /**
     * A type of its own under the multi-login group, separate from MULTI_LOGIN.
     */
    const val LOGIN_EXPIRED: String = "login_expired"

    // 全局广播的小屏信息: 颜值明星直播预告
    const val LIVE_NEWS_BROADCAST: String = "global_broadcast_star_news"

    // 用户财富等级提升
    const val USER_WEALTH_LEVEL_UP: String = "user_wealth_level_up"

}
