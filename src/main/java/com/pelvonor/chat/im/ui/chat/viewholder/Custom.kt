package com.pelvonor.chat.im.ui.chat.viewholder

/**
 * One clickable part of a system message: custom and custom_button arrays hold these. params is
 * JSON text handed to Clickable.
 */
class Custom {
    var action: String = ""
    var title: String = ""
    var color: String = ""
    var params: String? = null
}
