/*
 * A compound LinearLayout that shows a status pill made of a background, a text label and an
 * animated wave circle, all inflated from a view binding into itself. setState turns an
 * OnlineState and a home flag into calls to the individual setters and then starts the wave
 * animation, while OFF_LINE only hides the view. The setters take resource ids, not resolved
 * colors, drawables or strings, and can also be called directly to restyle the pill.
 */
package com.pelvonor.chat.modules.speeddating.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.OnlineStateLayoutBinding
import com.pelvonor.chat.refactor.util.TranslateResource

class OnlineStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout and are reached only through binding.
     */
    private val binding = OnlineStateLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    fun setBg(resourceId: Int) {
        // The theme argument is null, so theme attributes inside the drawable are not resolved
        // against this view's theme.
        binding.onlineStateLayout.background = ResourcesCompat.getDrawable(resources, resourceId, null)
    }

    fun setText(resourceId: Int) {
        binding.statusText.text = TranslateResource.getStringResources(resourceId)
    }

    fun setTextColor(resourceId: Int) {
        // Expects a color resource id; passing an ARGB color value here would be looked up as an
        // id.
        binding.statusText.setTextColor(ResourcesCompat.getColor(context!!.resources, resourceId, null))
    }

    fun setWaveViewColor(colorResource: Int) {
        binding.waveView.setCircleColor(ResourcesCompat.getColor(context!!.resources, colorResource, null))
    }

    fun startWaveViewAnimation() {
        binding.waveView.startAnimation()
    }

    fun stopWaveViewAnimation() {
        binding.waveView.stopAnimation()
    }

    @JvmOverloads
    fun setState(onLine: OnlineState, isHome: Boolean = false) {
        when (onLine) {
            OnlineState.OFF_LINE -> {
                // Only visibility changes here, so text, colors and the wave animation keep
                // whatever an earlier state set.
                visibility = GONE
            }

            OnlineState.ON_LINE -> {
                visibility = VISIBLE
                setText(R.string.online)
                if (isHome) {
                    setTextColor(R.color.white)
                    setBg(R.drawable.shape_corners_solid_lite_green)
                    setWaveViewColor(R.color.white)
                } else {
                    setTextColor(R.color.white)
                    setBg(R.drawable.shape_corners_solid_white)
                    setWaveViewColor(R.color.status_color_green)
                }
                // Each call with a visible state starts the animation again, after the colors are
                // set.
                startWaveViewAnimation()

            }

            OnlineState.BUSY -> {
                visibility = VISIBLE
                setText(R.string.status_busy)
                if (isHome) {
                    setTextColor(R.color.white)
                    setBg(R.drawable.shape_corners_solid_lite_red)
                    setWaveViewColor(R.color.white)
                } else {
                    setTextColor(R.color.white)
                    setBg(R.drawable.shape_corners_solid_white)
                    setWaveViewColor(R.color.status_color_red)
                }
                startWaveViewAnimation()
            }

            OnlineState.WAITING -> {
                visibility = VISIBLE
                setText(R.string.status_waiting)
                if (isHome) {
                    setTextColor(R.color.white)
                    setBg(R.drawable.shape_corners_solid_lite_purple)
                    setWaveViewColor(R.color.white)
                } else {
                    setTextColor(R.color.white)
                    setBg(R.drawable.shape_corners_solid_white)
                    setWaveViewColor(R.color.status_color_purple)
                }
                startWaveViewAnimation()
            }
        }
    }

    enum class OnlineState {
        // 不在线
        OFF_LINE,

        // 在线
        ON_LINE,

        // 忙碌中
        BUSY,

        // 等待中
        WAITING
    }
}
