/*
 * Lists the relative paths NAURLRouter compares with host plus path of a Poppo URL; the comparison
 * is exact and case-sensitive, so user/info matches but User/Info does not.
 */
package com.pelvonor.chat.base.router

public interface Path {
    companion object {
        val PATH_APP_WEBVIEW = "webview"
        val PATH_USER_DETAIL = "user/info"
        val PATH_DATING_START = "dating/start"
        val PATH_USER_EDIT = "user/edit"
        val PATH_FOCUS_LIST = "focus/list"
        val PATH_FANS_LIST = "fans/list"
        val PATH_VISITOR_LIST = "visitor/list"
        val PATH_SETTING = "setting"
        val PATH_PAY = "pay"
        val PATH_DATING_LUCK = "dating_luck"
        val PATH_SEARCH = "search"
        val PATH_CHAT_LIST = "chat/list"
        val PATH_CHAT_TEXT = "chat/text"
        val PATH_CHAT_VIDEO = "chat/video"
        val PATH_MINE = "mine"
        val USER_CARD = "user_card"
        /**
         * homepage and user/info both open the user detail page.
         */
        val HOMEPAGE = "homepage"
        val PATH_LIVE_START = "live/start"
        val PATH_LIVE_ROOM = "live/room"
    }
}
