package com.pelvonor.chat.modules.me

import android.os.CountDownTimer

/**
 * A countdown that hands each tick's remaining milliseconds to tick and calls finish at the end.
 */
class TimeCount(
    millisInFuture: Long,
    countDownInterval: Long,
    private val tick: (Long) -> Unit,
    private val finish: () -> Unit
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) = tick(millisUntilFinished)

    override fun onFinish() = finish()
}
