/*
 * Builds a full-screen dialog that holds a ViewPager whose pages are made on demand from the URL
 * list. Each page is an ImageView that loads its picture through ImageLoader and closes the dialog
 * when tapped. previewSingle wraps its optional thumbnail and URL as lists of at most one element
 * and reuses previewMulti. The shared preview instance keeps no state, so each call builds a new
 * dialog and adapter.
 */
package com.pelvonor.chat.utils.imagepreview

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelvonor.chat.refactor.util.ImageLoader

/**
 * Full-screen preview of pictures: previewMulti pages through urls starting at position, a tap on
 * a picture closes it. The thumbnails are the views the pictures are shown for.
 */
object ImagePreviewUtils {
    val preview = ImagePreview()

    class ImagePreview {
        fun previewSingle(context: Context, thumbnail: ImageView?, url: String?) {
            // A null url gives an empty list, so previewMulti returns without showing anything.
            previewMulti(context, listOfNotNull(thumbnail), listOfNotNull(url), 0)
        }

        fun previewMulti(context: Context, thumbnails: List<ImageView>, urls: List<String>, position: Int) {
            // With no URLs there is nothing to page through, and coerceIn below would get the
            // range 0..-1 and throw.
            if (urls.isEmpty()) return
            val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            val pager = ViewPager(context)
            pager.adapter = object : PagerAdapter() {
                override fun getCount() = urls.size

                // Each page object is the ImageView itself, so an identity check matches a view to
                // its page.
                override fun isViewFromObject(view: View, any: Any) = view === any

                override fun instantiateItem(container: ViewGroup, index: Int): Any {
                    val imageView = ImageView(context)
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imageView.setOnClickListener { dialog.dismiss() }
                    ImageLoader.displayImage(context, urls[index], imageView)
                    container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    return imageView
                }

                override fun destroyItem(container: ViewGroup, index: Int, any: Any) {
                    // The pager removes pages that are far from the current one; if one comes
                    // back, instantiateItem builds a new view and loads the picture again.
                    container.removeView(any as View)
                }
            }
            // An out-of-range position is clamped: with 3 urls, position 5 opens the last page and
            // -1 opens the first.
            pager.currentItem = position.coerceIn(0, urls.size - 1)
            dialog.setContentView(pager)
            dialog.show()
        }
    }
}
