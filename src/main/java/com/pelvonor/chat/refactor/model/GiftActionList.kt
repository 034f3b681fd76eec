package com.pelvonor.chat.refactor.model

/**
 * 礼物面板"动作"页：user/info 的 room_activity
 */
class GiftActionList {
    var room_activity: List<RoomActivityBean>? = null

    class RoomActivityBean {
        var icon: String? = null
        var title: String? = null
    }
}
