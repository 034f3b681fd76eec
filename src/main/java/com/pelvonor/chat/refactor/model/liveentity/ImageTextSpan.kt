/*
 * A centred image span that also draws a line of text over its image. getSize records the span
 * width reported by CenterImageSpan, and setText stores the text and its style. draw lets the
 * parent paint the image, which sets centerY, then paints the text centred on that point both
 * ways. setText must be called before drawing, since draw asserts text is non-null.
 */
package com.pelvonor.chat.refactor.model.liveentity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import org.json.JSONObject

class ImageTextSpan : CenterImageSpan {


    private var text: String? = null

    private var textSize: Float = 0.toFloat()

    private var color: Int = 0

    private var left: Int = 0

    private var top: Int = 0

    /**
     * Set by getSize at layout and read in draw for horizontal centring; it is 0 until measured.
     */
    private var size: Int = 0

    private var font: Typeface? = null

    constructor(context: Context, bitmap: Bitmap, verticalAlignment: Int) : super(context, bitmap, verticalAlignment)

    constructor(drawable: Drawable, verticalAlignment: Int) : super(drawable, verticalAlignment)

    constructor(context: Context,params:JSONObject, drawable: Drawable, verticalAlignment: Int):super(context,params,drawable,verticalAlignment)

    /**
     * Leaves font unchanged, so a typeface set earlier by the other overload is kept.
     */
    fun setText(text: String?, textSize: Float, color: Int, left: Int, top: Int) {
        this.text = text
        this.textSize = textSize
        this.color = color
        this.left = left
        this.top = top
    }

    fun setText(text: String?, textSize: Float, color: Int, left: Int, top: Int, font: Typeface?) {
        this.text = text
        this.textSize = textSize
        this.color = color
        this.left = left
        this.top = top
        this.font = font
    }

    override fun draw(canvas: Canvas, charSequence: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // Must run first: it draws the image and updates centerY, which yPos depends on.
        super.draw(canvas, charSequence, start, end, x, top, y, bottom, paint)
        paint.textSize = textSize
        paint.color = color
        paint.isAntiAlias = true
        if (font != null) {
            paint.typeface = font
        }
        paint.textAlign = Paint.Align.CENTER
        val fontMetrics = paint.fontMetrics
        // With Align.CENTER, xPos is the text's middle: half of the span width plus left, added to
        // x. For example, x 10, size 60 and left 4 give 42.
        val xPos = x + (this.size + left) / 2f
        // Sets the baseline so the text's top-to-bottom box is centred on centerY. For example,
        // centerY 92.5, top -30 and bottom 8 give 92.5 + 19 - 8 = 103.5.
        val yPos = centerY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        // Throws NullPointerException if setText was never called or was given null; the try in
        // CenterImageSpan.draw does not cover this line.
        canvas.drawText(this.text!!, xPos, yPos, paint)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        // Stores the width for draw, which relies on layout having measured the span first.
        size = super.getSize(paint, text, start, end, fontMetricsInt)
        return size
    }
}
