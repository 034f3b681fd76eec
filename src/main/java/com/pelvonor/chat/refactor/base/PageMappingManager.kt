package com.pelvonor.chat.refactor.base

/**
 * Which page the user is on, for deciding where server pops may show. A showing pop (popKey)
 * counts as the current page until it is cleared.
 */
object PageMappingManager {

    private var pageKey = ""

    @JvmField
    var popKey = ""

    fun setStringPageKey(key: String) {
        pageKey = key
    }

    /**
     * Pages that have no key of their own are named by their class.
     */
    fun setPageMapping(pageName: String) {
        pageKey = pageName
    }

    fun setPopKey(key: String) {
        popKey = key
    }

    fun getCurrentPage(): String = popKey.ifEmpty { pageKey }
}
