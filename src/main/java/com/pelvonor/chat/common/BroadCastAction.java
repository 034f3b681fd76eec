/*
 * BaseActivity registers for ACTION_LOGIN and ACTION_RELOAD_MENU_CONFIG only, routing the first to
 * loginMsgReceive and the second to reloadMenuConfig.
 */
package com.pelvonor.chat.common;

/**
 * Actions of the app's local broadcasts.
 */
public class BroadCastAction {
    public static final String ACTION_LOGIN = "com.pelvonor.chat.action.userLogin";
    public static final String ACTION_REFRESH_COINS = "com.pelvonor.chat.action.refreshCoins";
    public static final String ACTION_RELOAD_MENU_CONFIG = "com.pelvonor.chat.action.reloadMenuConfig";
    public static final String ACTION_REFRESH_COMMENT_WORDS = "com.pelvonor.chat.action.refreshCommentWords";
}
