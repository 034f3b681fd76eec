package com.solrorel.vshow.beautylibrary

import android.widget.ImageView

/**
 * Shows a picture from a path or URL; the app passes its own image loader in.
 */
interface IImageLoader {
    fun displayImage(path: String, imageView: ImageView)
}
