/*
 * Plain mutable holder of twelve Int flags, each defaulting to 0, with no logic of its own;
 * callers set and read them directly.
 */
package com.pelvonor.chat.refactor.model

class UserSetting {

    var stealth:Int = 0
    var auto_reply_busy:Int = 0
    var auto_reply_offline:Int = 0
    var auto_reply_refuse:Int = 0
    var show_inviter:Int = 0
    var show_income:Int = 0
    var vibration_notice:Int = 0
    var voice_online:Int = 0
    var video_online:Int = 0
    var show_location:Int = 0
    var voice_notice:Int = 0
    var get_mass_msg:Int = 0

}
