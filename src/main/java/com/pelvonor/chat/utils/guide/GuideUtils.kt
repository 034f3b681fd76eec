package com.pelvonor.chat.utils.guide

import android.view.View

/**
 * Places the views of a guide's top layer against the view the guide points at; positions are
 * taken on screen once the top layer is laid out.
 */
object GuideUtils {

    /**
     * Centres [view] under [anchor]: its top edge sits on the anchor's bottom edge, raised by
     * [margin] px.
     */
    fun bottomCenter(anchor: View, view: View, margin: Int) {
        moveTo(anchor, view) { x, y -> Pair(x + (anchor.width - view.width) / 2f, y + anchor.height - margin.toFloat()) }
    }

    /**
     * Lays [cover] over [anchor], grown by the paddings on each side; a tap on it runs [onClick].
     */
    fun coverGuide(anchor: View, cover: View, onClick: () -> Unit, paddingX: Int = 0, paddingY: Int = 0) {
        cover.layoutParams = cover.layoutParams.apply {
            width = anchor.width + paddingX * 2
            height = anchor.height + paddingY * 2
        }
        cover.setOnClickListener { onClick() }
        moveTo(anchor, cover) { x, y -> Pair(x - paddingX, y - paddingY) }
    }

    /**
     * Shifts [view] so its top-left corner lands on the screen point [target] gives for the
     * anchor's top-left corner.
     */
    private fun moveTo(anchor: View, view: View, target: (Float, Float) -> Pair<Float, Float>) {
        view.post {
            val a = IntArray(2).also { anchor.getLocationOnScreen(it) }
            val v = IntArray(2).also { view.getLocationOnScreen(it) }
            val (x, y) = target(a[0].toFloat(), a[1].toFloat())
            view.translationX += x - v[0]
            view.translationY += y - v[1]
        }
    }
}
