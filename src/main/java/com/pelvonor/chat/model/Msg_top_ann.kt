package com.pelvonor.chat.model

/**
 * user/info "msg_top_ann": the announcement banner of the messages tab; type_id is the page it
 * opens.
 */
data class Msg_top_ann(var id: Int = 0, var content: String = "", var type_id: String = "")
