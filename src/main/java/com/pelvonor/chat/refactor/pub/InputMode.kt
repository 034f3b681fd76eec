/*
 * Lists the three input modes: TEXT, EMOTICON and NONE.
 */
package com.pelvonor.chat.refactor.pub

enum class InputMode {
    TEXT, EMOTICON, NONE
}
