package com.pelvonor.chat.refactor.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.util.ScreenUtil
import kotlin.random.Random

/**
 * Coins falling from the top edge; each one restarts at the top once it has left the bottom.
 * Falling runs between resume() and pause().
 */
class FlakeView(context: Context) : View(context) {

    private class Flake(var x: Float, var y: Float, val speed: Float, var rotation: Float, val rotationSpeed: Float)

    private val flakes = ArrayList<Flake>()
    private val size = ScreenUtil.dp2px(24)
    private val bitmap: Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.icon_coin)?.let {
        Bitmap.createScaledBitmap(it, size, size, true)
    }
    private var lastFrame = 0L
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { step() }
    }

    /**
     * Adds count flakes at random places above and inside the view.
     */
    fun addFlakes(count: Int) {
        repeat(count) {
            flakes.add(Flake(Random.nextFloat() * width.coerceAtLeast(size), -Random.nextFloat() * height.coerceAtLeast(size),
                size * (2 + Random.nextFloat() * 4), Random.nextFloat() * 360, Random.nextFloat() * 90 - 45))
        }
    }

    fun resume() {
        lastFrame = 0L
        animator.start()
    }

    fun pause() {
        animator.cancel()
    }

    private fun step() {
        val now = System.currentTimeMillis()
        val seconds = if (lastFrame == 0L) 0f else (now - lastFrame) / 1000f
        lastFrame = now
        flakes.forEach {
            it.y += it.speed * seconds
            it.rotation += it.rotationSpeed * seconds
            if (it.y > height) {
                it.y = -size.toFloat()
                it.x = Random.nextFloat() * (width - size).coerceAtLeast(1)
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val bmp = bitmap ?: return
        flakes.forEach {
            canvas.save()
            canvas.rotate(it.rotation, it.x + size / 2f, it.y + size / 2f)
            canvas.drawBitmap(bmp, it.x, it.y, null)
            canvas.restore()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }
}
