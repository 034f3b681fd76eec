package com.pelvonor.chat.refactor.model

/**
 * One entry of user/info wealth_level_list / live_level_list.
 */
class LevelModel
