package com.pelvonor.chat.model

/**
 * Chat emotions (stickers). DataList is one emotion: its file, icon and name.
 */
class EmotionList {
    class Data {
        data class DataList(
            var file: String = "",
            var icon: String = "",
            var id: Int = 0,
            var name: String = ""
        )
    }
}
