package com.pelvonor.chat.refactor.model

/**
 * A message as the server's history and push JSON carry it; data stays raw JSON text.
 */
data class MessageCompat(
    var chat_text_id: String = "",
    var uid: String? = null,
    var nickname: String? = null,
    var avatar: String? = null,
    var to_uid: String? = null,
    var to_nickname: String? = null,
    var to_avatar: String? = null,
    var created_at_ms: Long = 0,
    var staff_nickname: String? = null,
    var state: MessageState? = null,
    var push: Int = 0,
    var data: String? = null,
    var unread: Int = 0
)
