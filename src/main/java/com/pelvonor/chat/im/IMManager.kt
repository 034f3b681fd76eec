/*
 * Keeps a process-wide application context and copies the stored user id, nickname and avatar from
 * PreferenceManager into Login's fields.
 */
package com.pelvonor.chat.im

import android.content.Context
import com.pelvonor.chat.PreferenceManager

object IMManager {

    /**
     * It is set by init, and reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    fun updateBaseUserInfoToSP() {
        setUid(PreferenceManager.getInstance().userId.toString())
        val nickname = PreferenceManager.getInstance().userNickName
        setNickname(nickname)

        val avatar = PreferenceManager.getInstance().userAvatar
        setAvatar(avatar)
    }

    fun setUid(uid: String) {
        Login.uid = uid
    }
    fun setNickname(nickname: String) {
        Login.nickname = nickname
    }
    fun setAvatar(avatar: String) {
        Login.avatar = avatar
    }

    fun init(context: Context) {
        this.context = context
    }
}
