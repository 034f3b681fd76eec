/*
 * Shows a luxury-gift banner for one GiftLog at a time and queues further gifts from the same
 * sender. Gifts come from showGift callers, or from "gift" messages that arrive through MsgCenter
 * while the view is attached and are handed to the main thread. A gift with an effectPic fills the
 * info layout and is hidden after 3000 ms by endRun. A gift without one plays a 4000 ms show
 * animation, then a 600 ms fade, then reset. Both end paths poll giftLogList and replay the next
 * queued gift with isMy true, so the queue drains one gift per display cycle.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.RoomLuxuryGiftViewNewBinding
import com.pelvonor.chat.refactor.model.GiftExtra
import com.pelvonor.chat.refactor.model.GiftLog
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.FontsUtil
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.TranslateResource

import java.util.LinkedList

import org.json.JSONObject

class LuxuryGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {

    private val binding = RoomLuxuryGiftViewNewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Main-looper handler that endRun is posted to; reset clears everything queued on it.
     */
    private var mHandler: Handler
    /**
     * FIFO of gifts waiting behind the one on screen; only showGift with isMy true adds to it, and
     * endRun or the end of the fade polls it.
     */
    private val giftLogList = LinkedList<GiftLog>()
    private var animLeftIn: Animation? = null
    /**
     * Gift currently on screen, set by showGift and cleared by reset; showGift compares its
     * createdBy to decide whether to queue.
     */
    private var giftLog: GiftLog? = null
    /**
     * Count parsed from the gift's number string, 0 when it does not parse; hasNext counts it
     * down.
     */
    private var num: Int = 1

    init {
        //设置字体
        binding.giftPrice.typeface = FontsUtil.getDDINExpBold()
        binding.tvCount.typeface = FontsUtil.getDDINExpBold()
        binding.tvCount2.typeface = FontsUtil.getDDINExpBold()
        binding.tvBlow.typeface = Typeface.createFromAsset(context.assets, "lkfontnew.ttf")
        binding.tvBlow2.typeface = Typeface.createFromAsset(context.assets, "lkfontnew.ttf")
        mHandler = Handler(Looper.getMainLooper())
        // The view starts hidden, with the blow layout gone and no gift.
        reset()
    }

    /**
     * With isMy true a new gift can queue behind, or replace, one already visible; with isMy false
     * that check is skipped and the gift is shown directly.
     */
    fun showGift(giftLog: GiftLog?, isMy: Boolean) {
        if (giftLog == null) {
            return
        }
        // Example: gift A from sender X is visible, and gift B from X arrives with isMy true, so B
        // waits in giftLogList; gift C from sender Y instead resets the view and replaces A at
        // once.
        if (isMy && visibility == VISIBLE) {
            // same sender while still showing: queue it
            if (giftLog.createdBy == this.giftLog!!.createdBy) {
                giftLogList.add(giftLog)
                return
            }
            reset()
        }
        // For example, number "5" shows ×5, and "abc" gives 0 and shows ×0.
        num = giftLog.number.toIntOrNull() ?: 0
        ImageLoader.displayImage(context, giftLog.filename, binding.giftImg, false)
        ImageLoader.displayAnimatedWebp(
            context,
            R.drawable.gif_room_road_star,
            binding.ivStar
        )
        var countStr = "\u00d7$num"
        binding.tvCount.text = countStr
        binding.tvCount2.text = countStr
        visibility = VISIBLE
        startAnimLeftIn()
        // Set before setGiftInfo, which reads the gift through this field.
        this.giftLog = giftLog
        if (giftLog.effectPic.isNotEmpty()) {
            setGiftInfo()
        } else {
            show()
        }
    }

    private fun startAnimLeftIn() {
        // Loaded once and reused for every later gift.
        if (animLeftIn == null) {
            animLeftIn = AnimationUtils.loadAnimation(context, R.anim.continue_gift_show)
        }
        binding.giftInfoLayout.startAnimation(animLeftIn)
    }

    private fun setGiftInfo() {
        // Cancels the timer of an earlier gift so the 3000 ms count starts again for this one.
        mHandler.removeCallbacks(endRun)
        mHandler.postDelayed(endRun, 3000)
        binding.giftInfoLayout.visibility = VISIBLE
        ImageLoader.displayImage(context, giftLog!!.userAvatar, binding.avatar, false)
        binding.nickname.text = giftLog!!.userNickname
        binding.nickname2.text = giftLog!!.toNickname
        binding.giftName.text = TranslateResource.getStringResources(giftLog!!.giftKey)
        binding.giftPrice.text = OtherUtil.format3Num(giftLog!!.price)
        ImageLoader.displayImage(context, giftLog!!.filename, binding.giftImg, false)
        ImageLoader.displayAnimatedWebp(
            context,
            R.drawable.gif_room_road_star,
            binding.ivStar
        )
    }

    private fun show() {
        val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.luxury_gift_show)
        // fillAfter keeps the animation's end state on screen until hide starts the fade.
        animation.fillAfter = true
        animation.duration = 4000
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                postHide()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        startAnimation(animation)
    }

    private fun postHide() {
        // Posting defers hide until the current animation callback has returned, instead of
        // starting a new animation from inside it.
        postDelayed({ hide() }, 0)
    }

    private fun hide() {
        val animationSet = AnimationSet(true)
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        animationSet.addAnimation(alphaAnimation)
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) { }

            override fun onAnimationEnd(animation: Animation) {
                // reset hides the view and clears giftLog, so the polled gift goes through
                // showGift as a fresh display.
                reset()
                if (giftLogList.size > 0) {
                    val giftLog = giftLogList.poll() // 取出第一个
                    showGift(giftLog, true)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        animationSet.duration = 600

        startAnimation(animationSet)
    }

    /**
     * Returns true and uses up one count while more than one remains; with num 3 it returns true
     * twice, then false.
     */
    fun hasNext(): Boolean {
        if (num > 1) {
            num -= 1
            return true
        }
        return false
    }

    fun reset() {
        giftLog = null
        // Also drops a pending endRun, so a reset gift cannot be hidden later by its old timer.
        mHandler.removeCallbacksAndMessages(null)
        binding.flBlow.visibility = View.GONE
        visibility  = View.GONE
    }

    /**
     * Ends a gift shown through setGiftInfo; unlike reset, it leaves giftLog set.
     */
    private val endRun = Runnable {
        binding.giftInfoLayout.visibility = View.GONE
        visibility = View.GONE
        if (giftLogList.size > 0) {
            showGift(giftLogList.poll(), true)
        }
    }

    /**
     * Receiver registered with MsgCenter for "gift"; it always returns false after handling the
     * message.
     */
    private val msgReceiver : (String, String, JSONObject) -> Boolean = { _, _, msg ->
        handleCustomMsg(msg)
        false
    }

    private fun handleCustomMsg(msg: JSONObject){
        when (msg.optString("type")) {
            "gift" -> {
                msg.optJSONObject("extra")?.let {
                    val gift = JSONUtil.fromJSON(it, GiftExtra::class.java).gift
                    // Parsing runs on the calling thread; the view change is posted to the main
                    // looper.
                    mHandler.post {
                        // Only gifts with type "0" and combo 0 are shown, and only while nothing
                        // is on screen; others are dropped, not queued.
                        if ("0" == gift.type && gift.combo == 0) {
                            if (visibility != VISIBLE) {
                                showGift(gift, false)
                            }
                        }
                    }
                }
            }
            else -> { }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Points the view at the current activity from AVChatManager before the receiver is
        // registered.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        MsgCenter.registerMsgReceiver(msgReceiver, "gift")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Uses the same receiver instance that onAttachedToWindow registered.
        MsgCenter.unRegisterMsgReceiver(msgReceiver)
    }
}
