/*
 * Validates and formats phone numbers given as a digit string plus a country calling code, using
 * libphonenumber. Each path builds a PhoneNumber directly from the parsed code and digits rather
 * than letting the library parse free text. Validation returns false when either input fails to
 * parse, while the formatting methods let NumberFormatException propagate.
 */
package com.pelvonor.chat.refactor.util

import com.google.i18n.phonenumbers.Phonenumber

object PhoneNumberUtil {

    private val phoneNumberUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance()

    /**
     * Empty, but calling it makes the object initialize, which fetches the library instance.
     */
    fun init() {}

    fun isValidPhoneNumber(phoneNumber: String, countryCode: String): Boolean {
        val parsedCountryCode = runCatching {
            parseCountryCode(countryCode)
        }.getOrElse {
            return false
        }
        return isValidPhoneNumber(phoneNumber, parsedCountryCode)
    }

    fun isValidPhoneNumber(phoneNumber: String, countryCode: Int): Boolean {
        val number = runCatching {
            // Only plain digits parse, so text with spaces, dashes or a "+" returns false; leading
            // zeros are dropped, so "0912" becomes 912.
            phoneNumber.toLong()
        }.getOrElse {
            return false
        }
        return phoneNumberUtil.isValidNumber(createPhoneNumber(number, countryCode))
    }

    fun formatPhoneNumberWithOutCode(phoneNumber: String, countryCode: String): String {
        // NATIONAL format leaves out the country calling code; INTERNATIONAL below includes it.
        return phoneNumberUtil.format(createPhoneNumber(phoneNumber.toLong(), parseCountryCode(countryCode)), com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
    }

    fun formatPhoneNumber(phoneNumber: String, countryCode: String): String {
        return formatPhoneNumber(phoneNumber, parseCountryCode(countryCode))
    }

    fun formatPhoneNumber(phoneNumber: String, countryCode: Int): String {
        return phoneNumberUtil.format(createPhoneNumber(phoneNumber.toLong(), countryCode), com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
    }

    private fun createPhoneNumber(phoneNumber: Long, countryCode: Int): Phonenumber.PhoneNumber {
        val number = Phonenumber.PhoneNumber()
        number.countryCode = countryCode
        number.nationalNumber = phoneNumber
        return number
    }

    private fun parseCountryCode(countryCode: String): Int {
        return when {
            // "+86" and "86" both give 86; a bare "+" or letters throw NumberFormatException.
            countryCode.startsWith("+") -> countryCode.substring(1).toInt()
            else           -> countryCode.toInt()
        }
    }
}
