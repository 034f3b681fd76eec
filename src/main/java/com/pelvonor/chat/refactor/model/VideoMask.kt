package com.pelvonor.chat.refactor.model

/**
 * Reply of user/info with infos=magisk_change, which turns the camera mask on or off; only the
 * envelope is read.
 */
class VideoMask : BaseResponseMode()
