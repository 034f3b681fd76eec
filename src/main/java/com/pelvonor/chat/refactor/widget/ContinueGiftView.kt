package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.model.GiftLog
import com.pelvonor.chat.refactor.util.ImageLoader

/**
 * One row of ContinueGiftContainerView: sender, gift and count. start opens a combo run that
 * onceMore continues; showForOnce shows a single gift with its number. The row hides (GONE) and
 * forgets its gift SHOW_TIME ms after the last gift it took.
 */
class ContinueGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var giftLog: GiftLog? = null
        private set

    private val avatar: ImageView
    private val nickname: TextView
    private val giftName: TextView
    private val giftImg: ImageView
    private val tvCount: TextView

    private val hideRunnable = Runnable { reset() }

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.continue_gift_view, this)
        avatar = findViewById(R.id.avatar)
        nickname = findViewById(R.id.nickname)
        giftName = findViewById(R.id.giftName)
        giftImg = findViewById(R.id.giftImg)
        tvCount = findViewById(R.id.tvCount)
        visibility = View.GONE
    }

    /**
     * A row belongs to one sender at a time.
     */
    fun isSelf(giftLog: GiftLog): Boolean = this.giftLog?.createdBy == giftLog.createdBy

    fun start(giftLog: GiftLog) = show(giftLog, giftLog.comboNumber)

    fun onceMore(giftLog: GiftLog) = show(giftLog, giftLog.comboNumber)

    fun showForOnce(giftLog: GiftLog) = show(giftLog, giftLog.number.toIntOrNull() ?: 1)

    fun reset() {
        removeCallbacks(hideRunnable)
        giftLog = null
        visibility = View.GONE
    }

    private fun show(giftLog: GiftLog, count: Int) {
        if (this.giftLog?.filename != giftLog.filename) {
            ImageLoader.displayImage(context, giftLog.filename, giftImg, false)
        }
        if (this.giftLog?.userAvatar != giftLog.userAvatar) {
            ImageLoader.displayImage(context, giftLog.userAvatar, avatar, false)
        }
        this.giftLog = giftLog
        nickname.text = giftLog.userNickname
        giftName.text = giftLog.name
        tvCount.text = "\u00d7$count"
        visibility = View.VISIBLE
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, SHOW_TIME)
    }

    companion object {
        private const val SHOW_TIME = 3000L
    }
}
