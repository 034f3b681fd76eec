package com.pelvonor.chat.refactor.model

/**
 * One entry of room/in room_msg_history.
 */
class RoomMsgHistory
