package com.pelvonor.chat.refactor.manager

import android.content.Context

private const val SP_NAME = "sp_value"

/**
 * A value of the app's small key-value store; the default's type picks how it is read.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Context.getSpValue(key: String, default: T): T {
    val sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    return when (default) {
        is Int -> sp.getInt(key, default)
        is Long -> sp.getLong(key, default)
        is Float -> sp.getFloat(key, default)
        is Boolean -> sp.getBoolean(key, default)
        else -> sp.getString(key, default?.toString())
    } as T
}

fun <T> Context.putSpValue(key: String, value: T) {
    val editor = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
    when (value) {
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        is Boolean -> editor.putBoolean(key, value)
        else -> editor.putString(key, value?.toString())
    }
    editor.apply()
}

/**
 * Choices and one-off prompts kept across launches (calls, live room, recharge). init must run
 * before getInstance.
 */
class PreferenceManager2 private constructor(private val context: Context) {

    /** The mask state last chosen for video calls; -1 until it is known from the server. */
    var avChatOpenMask: Int
        get() = context.getSpValue(AV_CHAT_OPEN_MASK, -1)
        set(value) = context.putSpValue(AV_CHAT_OPEN_MASK, value)

    /** Whether the lucky-gift explanation is still shown before sending. */
    var luckyStarGiftTips: Boolean
        get() = context.getSpValue(LUCKY_STAR_GIFT_TIPS, true)
        set(value) = context.putSpValue(LUCKY_STAR_GIFT_TIPS, value)

    /** Whether the other side's video is watched while waiting in speed dating. */
    var avChatKanTa: Boolean
        get() = context.getSpValue(AV_CHAT_KAN_TA, false)
        set(value) = context.putSpValue(AV_CHAT_KAN_TA, value)

    /** Whether the first-recharge offer was closed; cleared on logout. */
    fun setFirstPayClose(close: Boolean) = context.putSpValue(FIRST_PAY_CLOSE, close)

    companion object {
        private const val FIRST_PAY_CLOSE = "first_pay_close"
        private const val AV_CHAT_OPEN_MASK = "av_chat_open_mask"
        private const val LUCKY_STAR_GIFT_TIPS = "lucky_star_gift_tips"
        private const val AV_CHAT_KAN_TA = "av_chat_kan_ta"

        private var preferenceManager2: PreferenceManager2? = null

        @JvmStatic
        fun init(context: Context) {
            preferenceManager2 = PreferenceManager2(context.applicationContext)
        }

        @JvmStatic
        fun getInstance(): PreferenceManager2 = preferenceManager2!!
    }
}
