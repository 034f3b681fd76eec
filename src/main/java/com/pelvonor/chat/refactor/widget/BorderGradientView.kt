/*
 * Draws a rounded-rectangle or circular border whose stroke is shaded by a continuously rotating
 * linear gradient. onLayout sizes the stroke rectangle. onDraw builds the gradient on the first
 * draw, advances the rotation angle and schedules the next frame. setColorList and setSpeed change
 * what later frames use.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.pelvonor.chat.refactor.util.dp
import java.util.Random

class BorderGradientView : View {
    private val mMatrix = Matrix()
    private val mRectF = RectF()
    private var mTranslate = 0f
    private var linearGradient: LinearGradient? = null
    private var sweepGradient: SweepGradient? = null
    /**
     * Each instance starts at a random angle from 0 to 359.
     */
    private var degrees: Int = Random().nextInt(360)
    private var colors: IntArray = intArrayOf(0, 0, 0)
    private val positions = floatArrayOf(0f, 0f, 0f)
    private var strokeWidth = 2.dp
    private var rx = 6.dp   //x方向圆角弧度
    private var ry = 6.dp   //y方向圆角弧度
    private var DELTAX = 5f
    private var isCircle = false //是否为圆形边框

    private var mPaint: Paint? = Paint()

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context?, set: AttributeSet?, defStyle: Int) : super(
        context,
        set,
        defStyle
    ) {
        mPaint?.isAntiAlias = true
        mPaint?.strokeWidth = strokeWidth.toFloat()
        mPaint?.style = Paint.Style.STROKE
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The rectangle is inset by half the stroke because a stroke is centered on its path; with
        // a 2dp stroke the path sits 1dp in, so the whole stroke stays inside the view.
        mRectF.set(
            strokeWidth / 2f,
            strokeWidth / 2f,
            (right - left) - strokeWidth / 2f,
            (bottom - top) - strokeWidth / 2f
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (linearGradient == null) {
            linearGradient =
                LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), colors, null, Shader.TileMode.CLAMP)
        }

        // Wraps the angle: starting from 358 with a speed of 5 it becomes 363, and on the next
        // frame it resets to 0 and then becomes 5.
        degrees = if (degrees > 360) 0 else degrees
        degrees += DELTAX.toInt()
        mMatrix.setRotate(degrees.toFloat(), width / 2f, height / 2f)
        linearGradient!!.setLocalMatrix(mMatrix)
        mPaint!!.shader = linearGradient
        if (isCircle) {
            // For a 100x60 px view with a 4 px stroke, the radius is 30 - 2 = 28.
            canvas.drawCircle(
                width / 2f,
                height / 2f,
                Math.min(width / 2f, height / 2f) - strokeWidth / 2f,
                mPaint!!
            )
        } else {
            canvas.drawRoundRect(mRectF, rx.toFloat(), ry.toFloat(), mPaint!!)
        }
        // Keep redrawing to animate the rotating gradient
        postInvalidateDelayed(8)
    }

    /**
     * Sets the number of degrees added to the angle on each frame; 0 holds the gradient still.
     */
    fun setSpeed(speed: Int) {
        this.DELTAX = speed.toFloat()
    }

    /**
     * The array is cloned, so later changes by the caller do not alter the border. If nothing has
     * been drawn yet or the view has no size, only the colors are stored, and the first onDraw
     * builds the gradient from them. Otherwise the gradient is rebuilt right away.
     */
    fun setColorList(colors: IntArray) {
        this.colors = colors.clone()
        if (linearGradient == null) {
            return
        }
        if (width == 0 || height == 0) {
            return
        }

        linearGradient =
            LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), this.colors, null, Shader.TileMode.CLAMP)
    }

    fun setCircle(isCircle: Boolean) {
        this.isCircle = isCircle
    }
}
