/*
 * Holds system configuration values as mutable properties, most of them nullable strings that stay
 * null until assigned, and renders them as text through toString.
 */
package com.pelvonor.chat.refactor.model

class SysConfig {

    var first_menu: String? = null
    var show_live_girl_level: String? = null    // s是否展示开播女级别
    var show_dating_girl_level: String? = null  // 是否展示约会女级别
    var show_chat_price: String? = null         // 是否展示对聊价格
    var show_dating_price: String? = null       // 是否展示约会价格
    var show_girl_income: String? = null        // 收益提示
    /**
     * The only non-null field here; an Int that stays 0 unless set.
     */
    var need_locate_permit: Int = 0             // 定位弹窗
    var copy_text: String? = null
    // 挂断后推送cdn
    var end_talk_cdn: String? = null
    var grade_chat_video: String? = null
    /**
     * Builds a SysConfig{...} string in which each string value is wrapped in single quotes, a
     * null prints as the word null, and need_locate_permit is written unquoted.
     */
    override fun toString(): String {
        return "SysConfig{" +
                "first_menu='" + first_menu + '\''.toString() +
                ", show_live_girl_level='" + show_live_girl_level + '\''.toString() +
                ", show_dating_girl_level='" + show_dating_girl_level + '\''.toString() +
                ", show_chat_price='" + show_chat_price + '\''.toString() +
                ", show_dating_price='" + show_dating_price + '\''.toString() +
                ", show_girl_income='" + show_girl_income + '\''.toString() +
                ", need_locate_permit=" + need_locate_permit +
                ", copy_text='" + copy_text + '\''.toString() +
                '}'.toString()
    }
}
