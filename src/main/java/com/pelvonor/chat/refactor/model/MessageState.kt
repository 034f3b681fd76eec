package com.pelvonor.chat.refactor.model

/**
 * Ordinals follow declaration order; inserting an entry shifts the ordinals of every later one.
 */
enum class MessageState(){
    NORMAL,    // 正常状态
    SENDING,   // 发送中
    FAILURE,   // 发送失败
    ERROR,
    OTHER
}
