package com.pelvonor.chat.model

/**
 * One chat-up phrase of user/info "accost_msg_list".
 */
data class AccostMsgBean(var content: String = "")
