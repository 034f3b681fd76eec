/*
 * Shows incoming gift messages as a stack of at most three rows that slide in from the right, pile
 * downward and slide out to the left. Gift messages arrive through MsgCenter, are parsed into
 * GiftLog objects and posted to the main thread, where addGiftLog finds the row for that gift's
 * tag or creates one, updates it and restarts the row's removal timer. Removed rows are detached,
 * reset and kept in EffectItemQueue under soft references for reuse. While the view is attached,
 * one infinite ValueAnimator sends every frame to each attached row's listener, which moves that
 * row's count label.
 */
package com.pelvonor.chat.refactor.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.WidgetsGiftEffectItemBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.model.GiftLog
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource

import java.lang.ref.SoftReference

import org.json.JSONObject

/**
 * Callback with no arguments, called once per frame of the shared animator.
 */
private typealias AnimatorListener = () -> Unit

/**
 * 小礼物动画视图
 */
class SmallGiftEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private companion object {
        @Deprecated("礼物Item的动画时间")
        const val ANIMATION_DURATION = 400L

        @Deprecated("送礼数字抖动间隔")
        const val SEND_NUMBER_ANIMATION_DURATION = 100L
    }

    /**
     * The `!!` throws here if the context does not resolve to an activity, so the view can only be
     * built inside one.
     */
    private val activity = OtherUtil.findContextTargetActivity(context)!!
    private var remoteUid = 0

    //region 礼物列表Item的相关
    private val itemHeight = ScreenUtil.dp2px(40)
    /**
     * Pool of detached rows; get() hands one out and put() takes it back.
     */
    private val effectItemQueue = EffectItemQueue()
    /**
     * Visible rows from top to bottom; a row's index times itemHeight gives its translationY.
     */
    private val showingItems = ArrayList<GiftEffectItemView>()
    private val decelerateInterpolator = DecelerateInterpolator()
    /**
     * msg.obj carries the row's tag. If the row was already pushed out or cancelled, nothing
     * matches and the message is simply consumed.
     */
    private val autoRemoveItemHandler =
        Handler(Looper.getMainLooper()) { msg ->
            showingItems.firstOrNull { it.tag == msg.obj }?.also { removeEffectItem(it) }
            true
        }
    //endregion

    private var animator: ValueAnimator? = null
    /**
     * Filled and emptied by each row as it attaches and detaches, so only rows on screen receive
     * frames.
     */
    private val animatorListeners = ArrayList<AnimatorListener>()

    private fun registerAnimatorListener(listener: AnimatorListener) =
        animatorListeners.add(listener)

    private fun unRegisterAnimatorListener(listener: AnimatorListener) =
        animatorListeners.remove(listener)

    private var mHandler = Handler(Looper.getMainLooper())

    init {
        // Full screen width and room for three rows, because the rows are placed by translation
        // instead of by layout.
        minWidth = context.resources.displayMetrics.widthPixels
        minHeight = itemHeight * 3

        // Registered from construction, so gift messages are handled even before the first attach.
        MsgCenter.registerMsgReceiver(this::msgReceiver, "gift")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered again here, as a detach unregisters it; the first attach finds it registered.
        MsgCenter.registerMsgReceiver(this::msgReceiver, "gift")
        // Exists only while attached. Its values are never read; each update simply works as a
        // frame tick for the row listeners.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 400
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                for (listener in animatorListeners) {
                    listener()
                }
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
        MsgCenter.unRegisterMsgReceiver(this::msgReceiver)
    }

    /**
     * The oldest row is pushed out before the new one is placed, so the new row's slot is taken
     * from the reduced size. For example, with three rows showing, the first is removed, two
     * remain, and the new row lands at 2 * itemHeight.
     */
    private fun addEffectItem(tag: String): GiftEffectItemView {
        if (showingItems.size == 3) {
            removeEffectItem(showingItems[0])
        }

        return effectItemQueue.get().also { itemView ->
            itemView.tag = tag
            // The reset in EffectItemQueue left the row at alpha 0 and shifted right by the screen
            // width, so this animation slides it in from the right.
            itemView.translationY = showingItems.size * itemHeight.toFloat()
            addView(itemView)
            itemView.animate().apply {
                alpha(1f)
                translationX(0f)
                duration = ANIMATION_DURATION
                interpolator = decelerateInterpolator
                // The view's animator keeps its listener. A recycled row could still hold the end
                // listener from removeEffectItem, which would detach and re-pool it once this
                // animation ends.
                setListener(null)
                start()
            }
            showingItems.add(itemView)
        }
    }

    private fun removeEffectItem(itemView: GiftEffectItemView) {
        // Removed from the list first so the remaining rows get their new indexes in the loop
        // below.
        showingItems.remove(itemView)

        itemView.animate().apply {
            cancel()
            translationX(-itemView.width.toFloat())
            alpha(0f)
            duration = ANIMATION_DURATION
            interpolator = decelerateInterpolator
            // The row is detached and pooled only after it has slid out, so it stays visible
            // during the exit.
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(itemView)
                    effectItemQueue.put(itemView)
                }
            })
            start()
        }

        // Cancelling and then animating to alpha 1 and translationX 0 also finishes any enter
        // animation that was cut short, while each row moves up into its new slot.
        showingItems.forEachIndexed { index, view ->
            view.animate().apply {
                cancel()
                alpha(1f)
                translationX(0f)
                translationY(index * itemHeight.toFloat())
                duration = ANIMATION_DURATION
                interpolator = decelerateInterpolator
                setListener(null)
                start()
            }
        }
    }

    private fun getEffectItem(tag: String): GiftEffectItemView? {
        return showingItems.firstOrNull { it.tag == tag }
    }

    fun addGiftLog(giftLog: GiftLog) {
        // Gift logs with the same id, sender and recipient share one row, so repeated sends update
        // the existing row instead of adding new ones.
        val tag = "${giftLog.id}-${giftLog.createdBy}-${giftLog.toUid}"

        val effcetItem = getEffectItem(tag) ?: addEffectItem(tag)
        effcetItem.playEffect(giftLog)

        // Restarts the removal timer: the pending message is dropped and a new one is sent with a
        // delay of combo seconds, for example combo 3 gives 3000 ms.
        autoRemoveItemHandler.removeMessages(tag.hashCode())
        autoRemoveItemHandler.sendMessageDelayed(
            autoRemoveItemHandler.obtainMessage(tag.hashCode(), tag), giftLog.combo * 1000L
        )
    }

    /**
     * Removes every row at once with no exit animation and cancels their removal timers.
     */
    fun cancelAll() {
        showingItems.forEach {
            autoRemoveItemHandler.removeMessages(it.tag.hashCode())
            removeView(it)
            effectItemQueue.put(it)
        }
        showingItems.clear()
    }

    fun setRemoteUid(uid: Int) {
        remoteUid = uid
    }

    private inner class GiftEffectItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) :
        ConstraintLayout(context, attrs, defStyleAttr) {
        val binding = WidgetsGiftEffectItemBinding.inflate(LayoutInflater.from(context), this)

        /**
         * Throttled to one move every SEND_NUMBER_ANIMATION_DURATION (100 ms). On the first frame
         * after a reset it only records the time and puts the label back at 0. After that, once
         * 100 ms have passed, it sets the label's offset from a TranslateAnimImpl built from the
         * label's measured width.
         */
        private val animatorListener: AnimatorListener = listener@{
            if (animatorStartTime == 0L) {
                animatorStartTime = SystemClock.elapsedRealtime()
                if (binding.sendNumberView.translationX != 0f) {
                    binding.sendNumberView.translationX = 0f
                }
                return@listener
            }

            if (SystemClock.elapsedRealtime() - animatorStartTime < SEND_NUMBER_ANIMATION_DURATION) return@listener
            animatorStartTime = SystemClock.elapsedRealtime()

            val builder = binding.sendNumberView.measuredWidth.toDouble().let { width ->
                TranslateAnimImpl(
                    SEND_NUMBER_ANIMATION_DURATION.toDouble(),
                    doubleArrayOf(0.0, 0.0, 4.0),
                    doubleArrayOf(0.0, width, -width)
                )
            }

            binding.sendNumberView.translationX = builder.getTranslateX()
        }

        private var data: GiftLog? = null
        private var prevComboNumber = 0
        /**
         * Zero means no frame has been recorded yet. It is cleared on detach, so the next attach
         * starts with the first-frame branch.
         */
        var animatorStartTime: Long = 0

        init {
            binding.sendNumberView.typeface = FontsUtil.getFuturaBold()
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            this@SmallGiftEffectView.registerAnimatorListener(animatorListener)
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            animatorStartTime = 0
            this@SmallGiftEffectView.unRegisterAnimatorListener(animatorListener)
        }

        /**
         * Passing null clears the row for reuse. The first non-null log sets the hint text and
         * icon; later logs on the same row only update the count and timing.
         */
        fun playEffect(giftLog: GiftLog?) {
            if (giftLog == null) {
                this.data = null
                this.prevComboNumber = 0
                return
            }

            if (this.data == null) {
                // The user id is compared as a string with toUid. When the current user is the
                // recipient, the hint names the sender; otherwise it names the recipient.
                var text: CharSequence = if (giftLog.toUid == PreferenceManager.getInstance().userId.toString()) {
                    TranslateResource.getStringResources(
                        R.string._send_small_gift_receiver_hint,
                        giftLog.userNickname,
                        giftLog.name
                    )
                } else {
                    TranslateResource.getStringResources(
                        R.string._send_small_gift_sender_hint,
                        giftLog.toNickname,
                        giftLog.name
                    )
                }

                text.let {
                    // Text before the gift name is drawn at about 70% white (alpha 0xB3), and the
                    // name and everything after it in full white. If the name is not found, the
                    // text keeps no colour spans.
                    val index = it.indexOf(giftLog.name)
                    if (index != -1) {
                        SpannableString(it).let { spannable: Spannable ->
                            spannable.setSpan(
                                ForegroundColorSpan(0xB3FFFFFF.toInt()),
                                0,
                                index,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spannable.setSpan(
                                ForegroundColorSpan(0xFFFFFFFF.toInt()),
                                index,
                                spannable.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            text = spannable
                        }
                    }
                }

                binding.giftHintView.text = text

                ImageLoader.displayAnimatedWebp(
                    activity,
                    giftLog.effectPic,
                    binding.giftIconView
                )

                this.data = giftLog
            }

            // The count only goes up. If the previous count was 5 and a log with 4 arrives, the
            // label still shows ×5.
            if (giftLog.comboNumber > this.prevComboNumber) {
                this.prevComboNumber = giftLog.comboNumber
                binding.sendNumberView.text = "×${giftLog.comboNumber}"
            }

            // If at least 100 ms have passed, the timestamp is moved to now, so the listener's
            // next move waits another 100 ms. A row with a zero timestamp also gets a real time
            // here, which skips the listener's first-frame branch.
            if (SystemClock.elapsedRealtime() - animatorStartTime >= SEND_NUMBER_ANIMATION_DURATION) {
                animatorStartTime = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * Passes the whole payload on and returns false for every message.
     */
    private fun msgReceiver(
        subType: String, accept: String, msg: JSONObject
    ): Boolean {
        handleCustomMsg(msg)
        return false
    }

    /**
     * Only the first element of the data array is used, and its gift_log field is parsed as JSON.
     * A missing data array makes getJSONArray throw. The result is posted to the main looper so
     * that all view changes happen on the UI thread.
     */
    private fun handleCustomMsg(msg: JSONObject) {
        if (msg.optString("type") == "gift") {
            msg.getJSONArray("data")[0].let { it as JSONObject }
                .let { it.optString("gift_log") }
                .let { JSONUtil.fromJSON(it, GiftLog::class.java) }
                .let {
                    mHandler.post {
                        //连击数为0的礼物跳过
                        if (it.combo != 0) {
                            addGiftLog(it)
                        }
                    }
                }
        }
    }

    /**
     * Soft references let the garbage collector reclaim pooled rows under memory pressure; get()
     * skips any that were cleared.
     */
    private inner class EffectItemQueue {
        private val itemQueue = ArrayList<SoftReference<GiftEffectItemView>>()
        private val initTx = context.resources.displayMetrics.widthPixels.toFloat()

        /**
         * Scans from the front and drops every cleared reference up to and including the first
         * live one. For example, [cleared, cleared, live, live] leaves only the last entry and
         * returns the third. If no live row is found, a new one is built.
         */
        fun get(): GiftEffectItemView {
            var itemView: GiftEffectItemView? = null
            val itemRefs = ArrayList<SoftReference<GiftEffectItemView>>()
            for (it in itemQueue) {
                itemView = it.get()
                itemRefs.add(it)
                if (itemView != null) break
            }
            itemQueue.removeAll(itemRefs)
            return itemView ?: GiftEffectItemView(context).apply {
                // Pinned to the top-start corner with one row's height; its position comes only
                // from translation.
                layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight).also {
                    it.startToStart = LayoutParams.PARENT_ID
                    it.topToTop = LayoutParams.PARENT_ID
                }
                resetItemStatus(this)
            }
        }

        fun put(itemView: GiftEffectItemView) {
            resetItemStatus(itemView)

            itemQueue.add(SoftReference(itemView))
        }

        /**
         * Clears the row's data so its next use rebuilds the hint. It also moves the row
         * off-screen to the right, invisible, and clears its tag so no pending removal message can
         * match it.
         */
        private fun resetItemStatus(itemView: GiftEffectItemView) {
            itemView.playEffect(null)

            itemView.animate().cancel()
            itemView.alpha = 0f
            itemView.translationX = initTx
            itemView.translationY = 0f
            itemView.tag = null
        }
    }
}
