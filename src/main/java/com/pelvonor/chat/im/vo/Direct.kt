package com.pelvonor.chat.im.vo

/**
 * Side of a bubble: RIGHT for messages the logged-in user sent, LEFT for received ones.
 */
enum class Direct(val value: String) {
    LEFT("left"),
    RIGHT("right")
}
