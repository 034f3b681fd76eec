package com.pelvonor.chat.refactor.util

object StringUtil {

    /**
     * The digits and a leading "+" of a phone number typed with spaces or dashes.
     */
    fun trimPhoneNum(phone: String): String = phone.replace(Regex("[^0-9+]"), "")

    /**
     * The text without any whitespace; "" when only blanks were typed.
     */
    fun removeBlanks(text: String?): String = text?.replace(Regex("\\s"), "") ?: ""
}
