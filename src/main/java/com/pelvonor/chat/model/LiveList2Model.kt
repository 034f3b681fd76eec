package com.pelvonor.chat.model

/**
 * Rows of the live list (live/list).
 */
class LiveList2Model {
    class LiveList2Bean {
        /** The anchor's uid, which is also the room id. */
        var id = 0
        var nickname: String? = null
        var room_cover: String? = null
        var country_number: String? = null
        var city: String? = null
        var view_count: String? = null
        /** 1 marks a chosen (featured) room. */
        var chosen = 0
        /** 1 to 3 for the first three rooms of a first page, shown as a hot flag; 0 otherwise. */
        var hostRank = 0
    }
}
