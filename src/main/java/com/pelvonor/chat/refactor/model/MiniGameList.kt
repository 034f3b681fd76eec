package com.pelvonor.chat.refactor.model

/**
 * One entry of user/info mini_game_list (直播间小游戏).
 */
class MiniGameList
