package com.pelvonor.chat.modules.me.withdraw

/**
 * Text changes of a MyEditText, with the full text and the platform's onTextChanged counts.
 */
interface OnTextChange {
    fun onTextChange(text: String, start: Int, before: Int, count: Int)
}
