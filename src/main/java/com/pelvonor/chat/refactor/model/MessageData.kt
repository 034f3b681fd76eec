package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.JsonAdapter
import com.pelvonor.chat.refactor.util.RawStringJsonAdapter

/**
 * MessageData - 消息数据结构（消息体）
 */
data class MessageData(
    // 消息类型
    var data_type: String = "",
    
    // 内容
    var content: String = "",
    var title: String = "",
    var direct: String? = null,
    var intro: String = "",
    var fei_intro: String = "",
    var pp_intro: String = "",
    var card_intro: Int = 0,
    var master_id: Int = 0,
    var prefix_text: String = "",
    var prefix_text_to: String = "",
    var id: String = "",
    var gift_id: String = "",
    
    // 用户信息
    var uid: String = "",
    val to_uid: String = "",
    var is_seen: String = "",
    
    // 媒体相关
    var cover: String = "",
    var cover_filename: String = "",
    var length: String = "",
    var name: String = "",
    var gift_key: String = "",
    var filename: String = "",
    
    // 房间/约会
    val room_cover: String = "",
    val dating_id: String = "",
    val bottom_text_left: String = "",
    val bottom_text_right: String = "",
    
    // 其他
    var number: String = "",
    var price: String = "",
    val effect_audio: String = "",
    val effect_length: String = "",
    val effect_pic: String = "",
    var duration: String = "",
    var url: String = "",
    var thumbnail_file: String = "",
    val gif_id: String = "",
    
    // 尺寸
    var width: Int? = 0,
    var height: Int? = 0,
    
    // JSON 字段 - 原封不动转字符串
    @JsonAdapter(RawStringJsonAdapter::class)
    val item: String? = null,
    @JsonAdapter(RawStringJsonAdapter::class)
    var custom: String? = null,
    @JsonAdapter(RawStringJsonAdapter::class)
    val custom_button: String? = null,
    @JsonAdapter(RawStringJsonAdapter::class)
    var coin_log: String? = null,
    @JsonAdapter(RawStringJsonAdapter::class)
    var gift_log: String? = null,
    
    // 其他可选字段
    var score: String = "",
    var path: String = "",
    val nickname: String? = null,
    val bottle_content: String? = null,
    val avatar: String? = null,
    val ui_type: String? = null,
    
    // 自定义字段
    var showAvatar: Boolean? = true,
    var chat_relation_type: Int = 1,
    var summary: String? = "",
    var formatted_content: String? = "",
    var at_uid: String? = null,
    var jia_chat_type: String? = null,
    var tips_content: String? = null,

  var coinModel:MsgData.CoinLog?  = null,//用于解析coinlog

    // 创建该 MessageData 的用户 UID
    var creatorUid: String? = null,
    // 环信消息ID
    var localEmMsgId: String? = null,
    var translateContent : String ?= null,
    var lang: String? = null,
)
