/*
 * An image span that centres its drawable vertically on the text line. getSize runs at layout time
 * and stretches the line's font metrics around the font's midpoint so the image fits. draw then
 * translates the canvas so the image's middle sits on that midpoint and stores it in centerY,
 * which subclasses read after calling super.draw. The drawable is fetched through a weak-reference
 * cache.
 */
package com.pelvonor.chat.refactor.model.liveentity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View

import java.lang.ref.WeakReference

import org.json.JSONObject

open class CenterImageSpan : ClickableImageSpan {

    /**
     * This is a weak reference, so the cache does not keep the drawable alive; cachedDrawable
     * refills it from drawable once it is cleared.
     */
    private var mDrawableRef: WeakReference<Drawable>? = null
    private lateinit var params: JSONObject
    private lateinit var context: Context
    /**
     * Written only by draw, so it stays 0 until the first draw call.
     */
    var centerY: Float = 0f
        private set

    constructor(context: Context, b: Bitmap, verticalAlignment: Int) : super(context, b, verticalAlignment)
    constructor(drawable: Drawable, verticalAlignment: Int) : super(drawable, verticalAlignment)

    /**
     * Only this constructor sets params and context; after the other two constructors, reading
     * either lateinit field throws UninitializedPropertyAccessException.
     */
    constructor(context: Context, params: JSONObject, drawable: Drawable, verticalAlignment: Int):super(drawable,verticalAlignment){
        this.context = context
        this.params = params
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        // With no drawable the span takes no width.
        val d = drawable ?: return 0
        val rect = d.bounds

        if (fontMetricsInt != null) {
            val fmPaint = paint.fontMetrics
            val fontHeight = fmPaint.descent - fmPaint.ascent
            val drHeight = (rect.bottom - rect.top).toFloat()
            // ascent is negative, so this is the font's vertical midpoint relative to the
            // baseline. For example, ascent -20 and descent 5 give height 25 and centre -7.5.
            val centerY = fmPaint.ascent + fontHeight / 2
            // Stretches the line to half the image height on each side of that midpoint. A
            // 40px-tall image with centre -7.5 gives ascent -27 and descent 12 after toInt
            // truncation.
            fontMetricsInt.ascent = (centerY - drHeight / 2).toInt()
            fontMetricsInt.top = fontMetricsInt.ascent
            fontMetricsInt.bottom = (centerY + drHeight / 2).toInt()
            fontMetricsInt.descent = fontMetricsInt.bottom
        }
        // The width returned is bounds.right, which matches the drawable's width only when
        // bounds.left is 0.
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        try {
            val b = cachedDrawable
            if (b != null) {
                canvas.save()
                val fmPaint = paint.fontMetrics
                val fontHeight = fmPaint.descent - fmPaint.ascent
                // This is the same midpoint as in getSize, but in canvas coordinates: y is the
                // baseline, and y + descent - height/2 equals y + ascent + height/2.
                centerY = y + fmPaint.descent - fontHeight / 2
                // Shifts up by half the image height so the image's centre lands on centerY. For
                // example, y 100, ascent -20, descent 5 and an image 40 tall give centerY 92.5 and
                // transY 72.5.
                val transY = centerY - (b.bounds.bottom - b.bounds.top) / 2f
                canvas.translate(x, transY)
                try {
                    b.draw(canvas)
                } finally {
                    // Restoring in finally pairs with save, so a failing draw does not leave the
                    // canvas translated for later spans.
                    canvas.restore()
                }
            }
        } catch (e: Exception) {
            // Drawing exceptions are printed and swallowed, so the rest of the text still renders.
            e.printStackTrace()
        }

    }

    override fun onClick(view: View) {

    }

    private val cachedDrawable: Drawable?
        get() {
            // Reads drawable again and re-caches it when the reference was never set or has been
            // collected.
            var d = mDrawableRef?.get()
            if (d == null) {
                d = drawable
                mDrawableRef = WeakReference(d)
            }
            return d
        }

}
