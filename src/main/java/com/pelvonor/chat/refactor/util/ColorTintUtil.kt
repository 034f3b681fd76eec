/*
 * Turns a color into a single-color tint list, or looks up a color resource through the
 * application.
 */
package com.pelvonor.chat.refactor.util

import android.content.res.ColorStateList
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.pelvonor.chat.refactor.RefactorLibrary

object ColorTintUtil {
    fun getColorTintFromColor(color: Int): ColorStateList = ColorStateList.valueOf(color)

    /**
     * Yields a plain color int, not a tint list.
     */
    fun getColorTintFromResId(@ColorRes resId: Int): Int = ContextCompat.getColor(RefactorLibrary.application, resId)
}
