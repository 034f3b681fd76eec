package com.pelvonor.chat.refactor.base

/**
 * Where a dialog window sits: centred, or at the bottom across the screen.
 */
enum class DialogStyle {
    STYLE_NORMAL_DIALOG, STYLE_BOTTOM_DIALOG
}
