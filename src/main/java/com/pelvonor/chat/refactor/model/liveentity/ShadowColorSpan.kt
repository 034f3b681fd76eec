/*
 * Text span that draws its text with a paint shadow layer. setShadowLayer only stores the values,
 * and updateDrawState applies them each time the text is drawn. The values therefore have to be
 * set before drawing. All values start at zero, and a zero radius gives no shadow.
 */
package com.pelvonor.chat.refactor.model.liveentity

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class ShadowColorSpan : MetricAffectingSpan() {

    private var mShadowLayerRadius = 0f
    private var mShadowLayerDx = 0f
    private var mShadowLayerDy = 0f
    private var mShadowLayerColor = 0
    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.setShadowLayer(
            mShadowLayerRadius,
            mShadowLayerDx,
            mShadowLayerDy,
            mShadowLayerColor
        )
    }

    /**
     * Left empty on purpose: the shadow changes only drawing, not the size of the text.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
    }

    fun setShadowLayer(radius: Float, dx: Float, dy: Float, shadowColor: Int) {
        mShadowLayerRadius = radius
        mShadowLayerDx = dx
        mShadowLayerDy = dy
        mShadowLayerColor = shadowColor
    }

}
