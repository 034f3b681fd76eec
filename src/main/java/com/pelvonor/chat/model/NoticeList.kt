package com.pelvonor.chat.model

/**
 * user/info "anns": the notices rotated on the messages tab.
 */
data class NoticeList(var anns: List<Ann>? = null) {
    data class Ann(var id: String = "", var title: String = "")
}
