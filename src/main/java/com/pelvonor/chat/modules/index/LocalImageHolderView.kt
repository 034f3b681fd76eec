/*
 * Supplies banner pages to the convenientbanner library. createView makes one center-cropped
 * ImageView per holder and UpdateUI loads the page's string into it, so createView must run before
 * UpdateUI touches the lateinit field.
 */
package com.pelvonor.chat.modules.index

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import com.pelvonor.chat.refactor.util.ImageLoader

/**
 * One banner page: an image filling the page, loaded from the page's url.
 */
class LocalImageHolderView : Holder<String> {
    private lateinit var imageView: ImageView

    override fun createView(context: Context): View {
        imageView = ImageView(context)
        // Center-crop fills the page without stretching and trims whatever overflows.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return imageView
    }

    override fun UpdateUI(context: Context, position: Int, data: String) {
        ImageLoader.displayImage(context, data, imageView)
    }
}
