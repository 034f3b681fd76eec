package com.pelvonor.common.utils

import android.view.View

/**
 * Click listener that ignores taps coming within [time] ms of the last one it let through.
 */
fun <T : View> T.clickWithTrigger(time: Long = 500, block: (T) -> Unit) {
    var lastTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastTime >= time) {
            lastTime = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
