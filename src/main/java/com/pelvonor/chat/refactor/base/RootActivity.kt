package com.pelvonor.chat.refactor.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.pelvonor.chat.refactor.widget.SwipeBackLayout

/**
 * Base of every screen: the content draws under a transparent status bar (screens pad themselves
 * by its height), the content can be swiped away from the left edge, and the status bar icons can
 * be switched between light and dark.
 */
abstract class RootActivity : AppCompatActivity() {

    enum class StatusBarIconAndTextStyle {
        LIGHT, DARK
    }

    private var animationEnable = true
    val swipeBackLayout by lazy { SwipeBackLayout(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (!animationEnable) overridePendingTransition(0, 0)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        swipeBackLayout.attachToActivity()
    }

    override fun finish() {
        super.finish()
        if (!animationEnable) overridePendingTransition(0, 0)
    }

    /**
     * Call before super.onCreate: false opens and closes this screen without a transition.
     */
    fun setAnimationEnable(enable: Boolean) {
        animationEnable = enable
    }

    fun setSwipeBackEnable(enable: Boolean) {
        swipeBackLayout.enableGesture = enable
    }

    open fun setStatusBarIconAndTextStyle(style: StatusBarIconAndTextStyle) {
        val decor = window.decorView
        decor.systemUiVisibility = if (style == StatusBarIconAndTextStyle.DARK) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * @param color a color resource
     */
    open fun setStatusBarColor(color: Int) {
        window.statusBarColor = ContextCompat.getColor(this, color)
    }

    /**
     * A transparent bar lets the content draw under it; otherwise the bar takes the color and the
     * content starts below it. fontDarkColor picks dark icons.
     */
    open fun setStatusBarStyle(statusBarColor: Int, transparencyBar: Boolean, fontDarkColor: Boolean) {
        if (transparencyBar) {
            hideStatusBar()
        } else {
            setStatusBarColor(statusBarColor)
            showStatusBar()
        }
        setStatusBarIconAndTextStyle(if (fontDarkColor) StatusBarIconAndTextStyle.DARK else StatusBarIconAndTextStyle.LIGHT)
    }

    /**
     * The content starts below the status bar.
     */
    open fun showStatusBar() {
        setContentFitsStatusBar(true)
    }

    /**
     * The status bar turns transparent and the content draws under it.
     */
    open fun hideStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        setContentFitsStatusBar(false)
    }

    private fun setContentFitsStatusBar(fits: Boolean) {
        findViewById<ViewGroup>(android.R.id.content)?.let {
            it.fitsSystemWindows = fits
            if (!fits) it.setPadding(0, 0, 0, 0)
            it.requestApplyInsets()
        }
    }

    open fun setFragment(fragment: BaseFragment) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }
}
