package com.pelvonor.chat.refactor.base.event

/**
 * A message list change, posted on LiveDataBus under its event name.
 */
class MsgEvent(val event: String, val type: TYPE) {

    enum class TYPE {
        MESSAGE
    }

    companion object {
        @JvmStatic
        fun create(event: String, type: TYPE) = MsgEvent(event, type)
    }
}
