/*
 * Lists each message body kind with the text it is sent as. index is just the enum ordinal, so the
 * adapter's view type numbers follow declaration order.
 */
package com.pelvonor.chat.im.vo

/**
 * data_type of a message body. value is the text the server and the IM payload carry; index is the
 * adapter's view type.
 */
enum class DataType(val value: String) {
    TEXT("text"),
    GIFT("gift"),
    CHAT("chat"),
    ACCOST("accost"),
    ACCOST_GIFT("accost_gift"),
    PRIVATE_PHOTO("private_photo"),
    PRIVATE_VIDEO("private_video"),
    TIP("tip"),
    ERROR("error"),
    AUDIO("audio"),
    GIF_FACE("gif_face"),
    CUSTOM("custom"),
    PICTURE("picture"),
    VIDEO("video"),
    VIDEO_CHAT_TIPS("video_chat_tips"),
    SHARE_DATING("share_dating"),
    DEMAND_GIFT_CHAT("demand_gift_chat"),
    GIRL_DYNAMIC_UPDATE("girl_dynamic_update"),
    ROOM_AT("room_at"),
    BOTTLE("bottle"),
    /**
     * BOTTON is sent as "bottle_tips", not as its own name.
     */
    BOTTON("bottle_tips"),
    SUPER_TIP("super_tip"),
    EMOTION("emotion"),
    CLICK_GIVE_TIP("click_give_tip"),
    AUTO_REPLY_REFUSE("auto_reply_refuse"),
    PHOTO_PAY("photo_pay"),
    VIDEO_PAY("video_pay"),
    PRIVATE_PAY("private_pay"),
    USER_GIFT_LOG("user_gift_log"),
    USER_BLOCK("user_block"),
    USER_RELATION("user_relation"),
    USER_BAG_NEW_ITEM("user_bag_new_item"),
    NOTICE("notice"),
    UNKNOWN("unknown");

    /**
     * Adding an entry anywhere but the end shifts the view type of every entry after it.
     */
    val index: Int
        get() = ordinal
}
