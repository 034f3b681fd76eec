package com.pelvonor.chat.common.imageView

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.pelvonor.chat.refactor.util.ImageLoader

/**
 * The picture of an image or video bubble, drawn over its bubble background (maskId).
 */
class MsgThumbImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun loadAsResource(@DrawableRes resId: Int, @DrawableRes maskId: Int = 0) {
        setBackgroundResource(maskId)
        setImageResource(resId)
    }

    /**
     * Loads path (a url or a local file) at width x height. key names the message the picture
     * belongs to; loads are cached by path, so it is not needed here, nor is extra.
     */
    fun loadAsPath(path: String?, key: String?, width: Int, height: Int, @DrawableRes maskId: Int, extra: String?) {
        setBackgroundResource(maskId)
        ImageLoader.displayImage(context, path, this, width, height)
    }
}
