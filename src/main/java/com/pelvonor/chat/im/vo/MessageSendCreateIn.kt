package com.pelvonor.chat.im.vo

// 有发送消息的来源，需要定义
enum class MessageSendCreateIn(val value: String) {
    /**
     * Each entry carries the string tag for where a message was sent from. The Kotlin name and the
     * tag can change independently.
     */
    CHAT_LIST("pm_chat_list_accost"),//试聊
    CITY("pm_city_accost"),//接待同城人
    HOMEPAGE("pm_homepage_chat_accost"),//主页打招呼
    CHAT_ACCOST("pm_chat_accost_gift"),//私聊送礼物达到一定级别后，自动打招呼
    VIDEO_AUTH("pm_video_auth_chat_accost"),//视频认证成功后自动打招呼
    QUICK_CHAT("pm_quick_chat_accost"),//快捷聊天
    TEXT_FORWARD("pm_text_trans"),//普通文字消息转发
    TEXT("pm_text"),//普通文字消息
    VOICE("pm_voice"),//普通语音
    GIF("pm_gif"),//普通gif
    CUSTOMER_IMG("pm_customer_img"),//普通图片
    CITY_GROUP("pm_city_group"),// 同城团聊天
    CONTACT_GROUP("pm_contact_group"),// 联系-群聊
    TRANS_GROUP("pm_trans_group"),// 聊天-转发认证群聊
    PM_PHOTO("pm_photo"),//聊天图片
    EMOTION("pm_emotion"),// 表情
}
