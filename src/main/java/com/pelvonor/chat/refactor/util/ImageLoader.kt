package com.pelvonor.chat.refactor.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.pelvonor.chat.refactor.RefactorLibrary
import java.io.File
import java.io.IOException

/**
 * Shows images by url (a bare file name is resolved by OtherUtil.getFileUrl) or drawable id.
 * SimpleDraweeView targets load through Fresco, other ImageViews through Glide. context may be a
 * Context or a View.
 */
object ImageLoader {

    private const val FADE_DURATION = 300
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * isInAnim fades the image in; resizedWidth/Height (when both > 0) decode it at that size;
     * process is the server-side image processing appended to the url (e.g. "blur,r_50,s_24").
     */
    @JvmOverloads
    fun displayImage(
        context: Any?, url: String?, imageView: ImageView, isInAnim: Boolean = true,
        resizedWidth: Int = 0, resizedHeight: Int = 0, process: String? = null
    ) {
        var fullUrl = OtherUtil.getFileUrl(url) ?: ""
        if (!process.isNullOrEmpty()) fullUrl += (if (fullUrl.contains('?')) "&" else "?") + "x-oss-process=image/" + process
        val resize = resizedWidth > 0 && resizedHeight > 0
        if (imageView is SimpleDraweeView) {
            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(fullUrl))
            if (resize) request.setResizeOptions(ResizeOptions(resizedWidth, resizedHeight))
            imageView.hierarchy.fadeDuration = if (isInAnim) FADE_DURATION else 0
            imageView.controller = Fresco.newDraweeControllerBuilder().setOldController(imageView.controller)
                .setImageRequest(request.build()).setAutoPlayAnimations(true).build()
            return
        }
        var request = Glide.with(contextOf(context, imageView)).load(fullUrl)
        if (resize) request = request.override(resizedWidth, resizedHeight)
        request = if (isInAnim) request.transition(DrawableTransitionOptions.withCrossFade()) else request.dontAnimate()
        request.into(imageView)
    }

    fun displayImage(context: Any?, url: String?, imageView: ImageView, resizedWidth: Int, resizedHeight: Int) =
        displayImage(context, url, imageView, true, resizedWidth, resizedHeight)

    fun displayImage(context: Any?, @DrawableRes resId: Int, imageView: ImageView) {
        if (imageView is SimpleDraweeView) imageView.setActualImageResource(resId) else imageView.setImageResource(resId)
    }

    /**
     * Plays an animated WebP (or GIF) resource; a still image is shown as it is.
     */
    fun displayAnimatedWebp(context: Any?, @DrawableRes resId: Int, imageView: ImageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                showAnimated(imageView, ImageDecoder.decodeDrawable(ImageDecoder.createSource(imageView.resources, resId)))
                return
            } catch (e: IOException) {
                // not a decodable bitmap (e.g. an XML drawable): shown as a plain resource below
            }
        }
        displayImage(context, resId, imageView)
    }

    fun displayAnimatedWebp(context: Any?, url: String?, imageView: ImageView) {
        loadAnimatedWebp(context, url) { drawable ->
            if (drawable != null) showAnimated(imageView, drawable) else displayImage(context, url, imageView)
        }
    }

    /**
     * The callback runs on the main thread, with null when the image cannot be loaded.
     */
    fun loadImage(context: Any?, url: String?, callback: (Bitmap?) -> Unit) = loadImage(context, url, 0, 0, callback)

    fun loadImage(context: Any?, url: String?, width: Int, height: Int, callback: (Bitmap?) -> Unit) {
        val target = if (width > 0 && height > 0) BitmapTarget(width, height, callback) else BitmapTarget(callback = callback)
        onMain { Glide.with(RefactorLibrary.application).asBitmap().load(OtherUtil.getFileUrl(url)).into(target) }
    }

    /**
     * Downloads an animated image and decodes it; the callback gets null for a still or broken
     * image (and before Android 9, which cannot decode animated WebP).
     */
    fun loadAnimatedWebp(context: Any?, url: String?, callback: (AnimatedImageDrawable?) -> Unit) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || url.isNullOrEmpty()) {
            onMain { callback(null) }
            return
        }
        onMain {
            Glide.with(RefactorLibrary.application).asFile().load(OtherUtil.getFileUrl(url)).into(object : CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    val drawable = try {
                        ImageDecoder.decodeDrawable(ImageDecoder.createSource(resource))
                    } catch (e: IOException) {
                        null
                    }
                    callback(drawable as? AnimatedImageDrawable)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) = callback(null)

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }

    private fun showAnimated(imageView: ImageView, drawable: Drawable) {
        imageView.setImageDrawable(drawable)
        (drawable as? Animatable)?.start()
    }

    /**
     * The context to load with: the given one (or the view's), the application's once the
     * activity is gone.
     */
    private fun contextOf(context: Any?, imageView: ImageView): Context {
        val ctx = context as? Context ?: (context as? View)?.context ?: imageView.context
        return if (ctx is Activity && ctx.isDestroyed) ctx.applicationContext else ctx
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    private class BitmapTarget(width: Int = Target.SIZE_ORIGINAL, height: Int = Target.SIZE_ORIGINAL, val callback: (Bitmap?) -> Unit) :
        CustomTarget<Bitmap>(width, height) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = callback(resource)

        override fun onLoadFailed(errorDrawable: Drawable?) = callback(null)

        override fun onLoadCleared(placeholder: Drawable?) {}
    }
}
