package com.pelvonor.chat.model

/**
 * A picture pop-up with one button: the picture, the button's text and link, and the key its
 * analytics actions are named by.
 */
data class ImgButtonDialogModel(
    val img: String,
    val button_text: String,
    val button_action: String,
    val track_key_type: String
)
