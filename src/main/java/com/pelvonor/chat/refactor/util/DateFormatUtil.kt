/*
 * Formats and parses dates with shared SimpleDateFormat instances in the device's default locale
 * and time zone. format picks a shorter pattern the closer a timestamp is to the current day. The
 * Date overloads return an empty string for null, string2Date returns null when parsing fails, and
 * getAge counts whole years since a birth date.
 */
package com.pelvonor.chat.refactor.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatUtil {
    private val formatyyyyMMdd = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val formatyyyyMMddHHmm = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    private val formatMMddHHmm = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
    private val formatHHmm = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val formatmmss = SimpleDateFormat("mm:ss", Locale.getDefault())
    /**
     * Compares the timestamp with the current calendar. A different year gives "yyyy-MM-dd", the
     * same year but a different day gives "MM-dd HH:mm", and the current day gives only "HH:mm".
     */
    fun format(time: Long): String {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        val mDay = Calendar.getInstance()
        mDay.time = Date(time)
        val time: String =
            if (currentYear != mDay.get(Calendar.YEAR)) formatyyyyMMdd.format(mDay.time) else if (
                currentDayOfYear != mDay.get(Calendar.DAY_OF_YEAR)
            ) formatMMddHHmm.format(mDay.time) else formatHHmm.format(mDay.time)
        return time
    }

    fun formatChat(time: Long): String {
        return ""
    }

    /**
     * Only the minute and second fields of the timestamp are printed; hours and the date are
     * dropped.
     */
    fun formatmmss(time: Long): String {
        val mDay = Calendar.getInstance()
        mDay.time = Date(time)
        return formatmmss.format(mDay.time)
    }

    fun formatyyyyMMdd(time: Long): String {
        val mDay = Calendar.getInstance()
        mDay.time = Date(time)
        return formatyyyyMMdd.format(mDay.time)
    }

    fun formatyyyyMMdd(date: Date?): String {
        return if (date == null) "" else formatyyyyMMdd.format(date)
    }

    fun formatyyyyMMddHHmm(date: Date?): String {
        return if (date == null) "" else formatyyyyMMddHHmm.format(date)
    }

    fun string2Date(serverTime: String, format: String?): Date? {
        // Falls back to "yyyy-MM-dd HH:mm:ss" when no pattern is given. A string that does not
        // match makes parse throw, which is caught and printed, leaving the result null.
        val format2 = if (format.isNullOrEmpty()) "yyyy-MM-dd HH:mm:ss" else format
        val sdf = SimpleDateFormat(format2, Locale.getDefault())
        var date: Date? = null
        try {
            date = sdf.parse(serverTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return date
    }

    /**
     * get age
     */
    fun getAge(birthDay: Date?): Int {
        // Null yields 0; a birth date later than the current time throws IllegalArgumentException.
        if (birthDay == null) return 0
        val cal = Calendar.getInstance()
        if (cal.time.before(birthDay)) {
            throw IllegalArgumentException("The birthDay is before Now.It's unbelievable!")
        }
        val yearNow = cal[Calendar.YEAR]
        val monthNow = cal[Calendar.MONTH]
        val dayOfMonthNow = cal[Calendar.DAY_OF_MONTH]
        cal.time = birthDay
        val yearBirth = cal[Calendar.YEAR]
        val monthBirth = cal[Calendar.MONTH]
        val dayOfMonthBirth = cal[Calendar.DAY_OF_MONTH]
        // One year is taken off when this year's birthday has not yet come. For example, a year
        // difference of 30 in the same month, with the current day 14 before birth day 15, gives
        // 29; on day 15 it stays 30.
        var age = yearNow - yearBirth
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--
            } else {
                age--
            }
        }
        return age
    }
}
