package com.pelvonor.chat.refactor.widget

import android.os.SystemClock

/**
 * Keyframed x offset on a repeating cycle: keyframe i sits at times[i] × duration ms with offset
 * values[i], linear in between; getTranslateX reads the offset at the system clock's point of the
 * cycle.
 */
class TranslateAnimImpl(private val duration: Double, private val times: DoubleArray, private val values: DoubleArray) {

    fun getTranslateX(): Float {
        val period = (times.last() * duration).toLong()
        if (period <= 0) return values.last().toFloat()
        val t = (SystemClock.elapsedRealtime() % period) / duration
        for (i in 1 until times.size) {
            if (t <= times[i]) {
                val span = times[i] - times[i - 1]
                val f = if (span > 0) (t - times[i - 1]) / span else 1.0
                return (values[i - 1] + (values[i] - values[i - 1]) * f).toFloat()
            }
        }
        return values.last().toFloat()
    }
}
