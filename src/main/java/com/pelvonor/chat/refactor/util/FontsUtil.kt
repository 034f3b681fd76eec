/*
 * Loads three custom typefaces from assets once, when the object is first accessed, and maps font
 * names to them.
 */
package com.pelvonor.chat.refactor.util

import android.graphics.Typeface

import com.pelvonor.chat.refactor.RefactorLibrary

import java.util.Locale

/*
* 自定义字体
* */
object FontsUtil {
    /**
     * The renamed getters avoid a JVM clash with the getDDINExpBold and getFuturaBold functions
     * below.
     */
    @get:JvmName("dDINExpBoldValue")
    val dDINExpBold: Typeface =
        Typeface.createFromAsset(RefactorLibrary.application.assets, "DDINExpBold.otf")!!
    val dDINExpRegular: Typeface =
        Typeface.createFromAsset(RefactorLibrary.application.assets, "DDINExp.otf")!!
    @get:JvmName("futuraBoldValue")
    val futuraBold: Typeface =
        Typeface.createFromAsset(
            RefactorLibrary.application.assets,
            "futura_condensed_extrabold.ttf"
        )!!

    /** Function form for the callers that read the fonts through getters. */
    fun getDDINExpBold(): Typeface = dDINExpBold

    fun getFuturaBold(): Typeface = futuraBold

    fun get(name: String): Typeface? {
        // Matching ignores case under an English locale, so "Century-Gothic-Bold" returns
        // dDINExpBold; unknown names give null.
        return when (name.lowercase(Locale.ENGLISH)) {
            "century-gothic-bold" -> dDINExpBold
            "century-gothic-regular" -> dDINExpRegular
            "futura-condensed-extra-bold" -> futuraBold
            else -> null
        }
    }
}
