/*
 * Maps lists one-to-one through convert, so subclasses define only the single-item mapping.
 */
package com.pelvonor.chat.im.db.convert

abstract class BaseConvert<T, R> {

    fun convertData(listOrigin: List<T>): List<R> {
        return listOrigin.map {
            convert(it)
        }
    }

    abstract fun convert(t: T): R
}
