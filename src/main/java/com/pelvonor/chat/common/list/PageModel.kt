package com.pelvonor.chat.common.list

/**
 * One page of a list: its page number (0 for a first page that replaces the list) and its rows.
 */
abstract class PageModel<T> {
    var currentPage = 0

    abstract var objectList: List<T>?
}
