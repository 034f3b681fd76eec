package com.pelvonor.chat.im.vo

/**
 * State of a Resource.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    EMPTY
}
