package com.pelvonor.chat.model

/**
 * One GIF face of the chat panel.
 */
data class Gif_face(var id: String = "", var filename: String = "")
