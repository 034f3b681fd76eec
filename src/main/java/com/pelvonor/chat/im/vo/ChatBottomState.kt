package com.pelvonor.chat.im.vo

/**
 * 聊天底部更多布局数据
 *
 */
data class ChatBottomState(
        val chat_price:String ,
        val chat_video:String,
        val expression:String,
        val photo:String,
        val video:String ,
        val gif:String ,
        val police_photo:String ,
        val police_video:String ,
        val chat_mai_state:String  ,
)
