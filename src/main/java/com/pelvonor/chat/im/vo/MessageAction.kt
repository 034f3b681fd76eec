package com.pelvonor.chat.im.vo

import com.pelvonor.chat.model.Coin_log
import com.pelvonor.chat.refactor.model.BagItemList
import com.pelvonor.chat.refactor.model.GiftList
import com.pelvonor.chat.refactor.model.Message

/**
 * 消息动作
 */
data class MessageAction constructor(
        var typingUid: String = "",   // 正在输入的uid
        var noDBMessage: Message? = null,   // 不需要存数据库的信息，直接显示在聊天室
        var errorMsg: String = "",   // 错误信息内容
        var errorCode: String = "",   // 错误信息码
        var giftItem: GiftList.GiftItem? = null,   // 收到的礼物
        var bagItem: BagItemList.BagItem? = null,   // 背包物品
        var coinLog: Coin_log? = null,   // 金币，钻石变更
        var relationScore: Int? = null,   // 亲爱度变更
)
