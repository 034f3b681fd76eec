package com.pelvonor.chat.modules.index.dating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Shows one card of a ring at a time. Dragging it sideways past a quarter of the width, or
 * switch_, slides it out and brings in the next card; a shorter drag springs it back. The shown
 * card and the listener hear the slide as a percent from 0 (in place) to 1 (gone).
 */
class SlideSwitchCardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface Card {
        /** Next in line: a good time to load its data. */
        fun onSoonActive()

        fun onActive()

        /** percent 0 means back in place, 1 gone; handScroll tells a drag from switch_. */
        fun onSoonInActive(percent: Float, toLeftSlide: Boolean, handScroll: Boolean)

        fun onInactive()

        fun canAction(): Boolean

        fun call()

        fun getCardView(): View
    }

    private val cards = arrayListOf<Card>()
    private val holders = arrayListOf<View>()
    private var current = 0
    private var onSoonInActiveCallBack: ((Float, Boolean, Card) -> Unit)? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private var animator: ValueAnimator? = null

    fun setOnSoonInActiveCallBack(callBack: (percent: Float, toLeftSlide: Boolean, card: Card) -> Unit) {
        onSoonInActiveCallBack = callBack
    }

    fun setCards(vararg cards: Card) {
        cancelSlide()
        this.cards.getOrNull(current)?.onInactive()
        removeAllViews()
        this.cards.clear()
        holders.clear()
        cards.forEach { card ->
            // Each card sits in its own holder, so a card's parent.parent is this layout.
            val holder = FrameLayout(context)
            holder.addView(card.getCardView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(holder, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            this.cards.add(card)
            holders.add(holder)
        }
        show(0)
    }

    /**
     * Slides the shown card out, to the left when toLeftSlide, and shows the next one.
     */
    fun switch_(toLeftSlide: Boolean) {
        if (cards.isEmpty() || animator != null) return
        if (width == 0) {
            next(toLeftSlide, false)
        } else {
            slideTo(if (toLeftSlide) -width.toFloat() else width.toFloat(), false)
        }
    }

    private fun show(index: Int) {
        if (cards.isEmpty()) return
        current = index
        holders.forEachIndexed { i, holder ->
            holder.translationX = 0f
            holder.z = if (i == index) 1f else 0f
            holder.visibility = if (i == index) VISIBLE else INVISIBLE
        }
        cards[index].onActive()
        if (cards.size > 1) cards[(index + 1) % cards.size].onSoonActive()
    }

    private fun next(toLeftSlide: Boolean, handScroll: Boolean) {
        report(1f, toLeftSlide, handScroll)
        cards[current].onInactive()
        show((current + 1) % cards.size)
    }

    private fun report(percent: Float, toLeftSlide: Boolean, handScroll: Boolean) {
        val card = cards[current]
        card.onSoonInActive(percent, toLeftSlide, handScroll)
        onSoonInActiveCallBack?.invoke(percent, toLeftSlide, card)
    }

    private fun moveTo(x: Float, handScroll: Boolean) {
        holders[current].translationX = x
        // The next card shows from under the moving one.
        if (cards.size > 1) holders[(current + 1) % cards.size].visibility = VISIBLE
        val percent = abs(x) / width
        if (percent > 0f && percent < 1f) report(percent, x < 0, handScroll)
    }

    private fun slideTo(target: Float, handScroll: Boolean) {
        val from = holders[current].translationX
        val toLeftSlide = if (target == 0f) from < 0 else target < 0
        animator = ValueAnimator.ofFloat(from, target).apply {
            duration = 200
            addUpdateListener { moveTo(it.animatedValue as Float, handScroll) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (animator !== animation) return
                    animator = null
                    if (target == 0f) {
                        if (cards.size > 1) holders[(current + 1) % cards.size].visibility = INVISIBLE
                        report(0f, toLeftSlide, handScroll)
                    } else {
                        next(toLeftSlide, handScroll)
                    }
                }
            })
            start()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - downX)
                if (animator == null && cards.isNotEmpty() && dx > touchSlop && dx > abs(ev.y - downY)) dragging = true
            }
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && animator == null && cards.isNotEmpty() && abs(event.x - downX) > touchSlop) dragging = true
                if (dragging) moveTo(event.x - downX, true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                val dx = event.x - downX
                slideTo(if (abs(dx) > width / 4) (if (dx < 0) -width else width).toFloat() else 0f, true)
            }
        }
        return true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelSlide()
    }

    /**
     * Stops a slide where it is; animator is cleared first so the end listener does nothing.
     */
    private fun cancelSlide() {
        val running = animator
        animator = null
        running?.cancel()
    }
}
