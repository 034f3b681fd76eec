/*
 * Holds four nullable string statistics, each left null until assigned, and is Java-serializable.
 */
package com.pelvonor.chat.refactor.model

import java.io.Serializable

/**
 * 今日统计模型
 */
class TodayStat : Serializable {
    var money: String? = null
    var pay: String? = null
    var send: String? = null
    var win: String? = null
}
