package com.pelvonor.chat.db.models

/**
 * A search term as the search screen lists it.
 */
class SearchHistory {
    var name: String? = null
    var time: Long = 0
}
