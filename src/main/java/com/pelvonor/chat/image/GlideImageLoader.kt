/*
 * Loads images through Glide from the ImageLoader descriptors passed in, either blocking for a
 * Bitmap or File, or asynchronously into a view or a callback. Each request takes its options from
 * the descriptor: URL, placeholder (-1 meaning none), optional fixed size, centre or circle crop
 * and cross-fade. When a listener is given, results are posted to the main thread through one
 * shared Handler. The init flag only records that init was called.
 */
package com.pelvonor.chat.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File

class GlideImageLoader : BaseImgLoader {

    private var isInit = false
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread Glide
     * reports from.
     */
    private val mainThreadHandle: Handler = Handler(Looper.getMainLooper())

    /**
     * Blocks the calling thread on get() until Glide delivers the bitmap; a null context or
     * descriptor returns null at once.
     */
    override fun loadImageSync(ctx: Context?, img: ImageLoader?): Bitmap? {
        if (img == null || ctx == null) return null
        val requestBuilder = Glide.with(ctx)
                .asBitmap()
                .dontAnimate()
                .load(img.url)
                .placeholder(img.placeHolder)
        val size = img.imageSize

        if (size == null) {
            // Without a size, failures are not caught and reach the caller.
            return requestBuilder.submit().get()
        } else {
            return try {
                // With a size, any failure is replaced by a bitmap of that size: a blank ARGB_8888
                // one when placeHolder is -1, otherwise the placeholder drawable scaled to it.
                requestBuilder.submit(size.width, size.height).get()
            } catch (e: Exception) {
                // 加载失败时用占位图生成指定大小的位图
                if (img.placeHolder == -1) Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
                else ctx.resources.getDrawable(img.placeHolder, null).toBitmap(size.width, size.height)
            }
        }
    }

    /**
     * Follows the same blocking flow as loadImageSync but yields the file, and neither branch
     * catches a failure.
     */
    override fun LoadImageFile(ctx: Context?, img: ImageLoader?): File? {
        if (img == null || ctx == null) return null
        val requestBuilder = Glide.with(ctx)
                .asFile()
                .dontAnimate()
                .load(img.url)
                .placeholder(img.placeHolder)
        val size = img.imageSize

        if (size == null) {
            return requestBuilder.submit().get()
        } else {
            return requestBuilder.submit(size.width, size.height).get()
        }
    }

    override fun clear(iv: ImageView?) {
        if (iv != null) {
            // Casting to View picks the View overloads of Glide.with and clear.
            Glide.with(iv as View).clear(iv as View)
        }
    }

    override fun loadImage(ctx: Context?, imageLoader: ImageLoader?) {
        if (imageLoader == null || ctx == null) return
        var context: Context = ctx
        // 页面已销毁时改用 Application 加载
        if (context is Activity) {
            if (context.isDestroyed) {
                context = context.application
            }
        } else if (context is FragmentActivity) {
            if (context.isDestroyed) {
                context = context.application
            }
        }
        val requestBuilder = Glide.with(context)
                .load(imageLoader.url)

        if (imageLoader.isCenterCrop) {
            requestBuilder.centerCrop()
        }

        // -1 marks no placeholder, so none is set.
        if (imageLoader.placeHolder != -1) {
            requestBuilder.placeholder(imageLoader.placeHolder)
        }

        if (imageLoader.isCircular) {
            requestBuilder.apply(RequestOptions.circleCropTransform())
        }

        val size = imageLoader.imageSize

        if (size != null) {
            requestBuilder.override(size.width, size.height)
        }

        // Either turns animation off or adds a cross-fade, never both.
        if (imageLoader.isNotAnimation) {
            requestBuilder.dontAnimate()
        } else {
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade())
        }

        // With a listener the request is only submitted, not loaded into imgView, so showing the
        // image is left to the listener.
        if (imageLoader.loadImgListener != null) {
            requestBuilder.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    mainThreadHandle.post {
                        imageLoader.loadImgListener.onLoadingFailed(imageLoader.url, imageLoader.imgView)
                    }
                    // Returning false lets Glide continue its normal handling after the callback.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    mainThreadHandle.post {
                        imageLoader.loadImgListener.onLoadingComplete(imageLoader.url, imageLoader.imgView,resource?.toBitmap())
                    }
                    return false
                }

            }).submit()
        } else {
            requestBuilder.into(imageLoader.imgView)
        }
    }

    override fun isInited(): Boolean {
        return isInit
    }

    /**
     * Only sets the flag; the context is not used.
     */
    override fun init(context: Context) {
        isInit = true
    }
}
