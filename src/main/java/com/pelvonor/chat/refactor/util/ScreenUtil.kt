/*
 * Conversions multiply or divide by the current display density. Bar heights are platform dimen
 * resources looked up by name, and design sizes scale with the screen width over 360.
 */
package com.pelvonor.chat.refactor.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Window
import android.view.WindowManager
import com.pelvonor.chat.refactor.RefactorLibrary

/**
 * Screen sizes and unit conversions, read from the application's display metrics.
 */
object ScreenUtil {

    /**
     * This is a getter, so each call reads the current metrics rather than a copy taken once.
     */
    private val metrics: DisplayMetrics get() = RefactorLibrary.application.resources.displayMetrics

    /** Kotlin callers read the sizes as properties too. */
    val screenWidth: Int @JvmName("screenWidthValue") get() = getScreenWidth()
    /**
     * Both getters need JvmName because getScreenWidth() and getStatusBarHeight() already take the
     * getters' default JVM names.
     */
    val statusBarHeight: Int @JvmName("statusBarHeightValue") get() = getStatusBarHeight()

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
     * 0.5, so 28.
     */
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * metrics.density + 0.5f).toInt()

    /**
     * No rounding here: 10dp at density 2.75 gives 27.5.
     */
    @JvmStatic
    fun dp2px(dp: Float): Float = dp * metrics.density

    @JvmStatic
    fun dip2px(dp: Float): Int = (dp * metrics.density + 0.5f).toInt()

    /**
     * Rounds the same way: 28px at density 2.75 is 10.18, which gives 10.
     */
    @JvmStatic
    fun px2dp(px: Int): Int = (px / metrics.density + 0.5f).toInt()

    /**
     * The result follows the user's font scale and is truncated, not rounded.
     */
    @JvmStatic
    fun sp2px(sp: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), metrics).toInt()

    /** Pixels per dp of a 360dp-wide design. */
    @JvmStatic
    fun getScale360(): Float = getScreenWidth() / 360f

    /** A size from a 360dp-wide design, scaled to this screen's width. */
    @JvmStatic
    fun dp2pxByScale(dp: Float): Int = (dp * getScale360() + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics.heightPixels

    @JvmStatic
    fun getDisplayWidth(): Int = getScreenWidth()

    @JvmStatic
    fun getDisplayHeight(): Int = getScreenHeight()

    /** The whole display, system bars included. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getScreenRealHeight(): Int {
        val windowManager = RefactorLibrary.application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val real = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(real)
        return real.heightPixels
    }

    @JvmStatic
    fun getStatusBarHeight(): Int = getStatusBarHeight(RefactorLibrary.application)

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int = systemDimen(context, "status_bar_height")

    @JvmStatic
    fun getNavBarHeight(context: Context?): Int = systemDimen(context, "navigation_bar_height")

    /** The navigation bar takes part of the display. */
    @JvmStatic
    fun isShowNav(): Boolean = getScreenRealHeight() - getScreenHeight() - getStatusBarHeight() > 0

    /**
     * Checks only the FLAG_FULLSCREEN window flag.
     */
    @JvmStatic
    fun isStatusBarShown(window: Window): Boolean =
        window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 0

    /**
     * Looks the dimen up by name in the android package. With no context the system resources are
     * used, and a name that is not found gives 0.
     */
    private fun systemDimen(context: Context?, name: String): Int {
        val resources = context?.resources ?: Resources.getSystem()
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}

/**
 * Shorthand: 16.getDp() equals ScreenUtil.dp2px(16), rounded to the nearest pixel.
 */
fun Int.getDp(): Int = ScreenUtil.dp2px(this)
