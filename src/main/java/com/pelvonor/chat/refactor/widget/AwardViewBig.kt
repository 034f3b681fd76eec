/*
 * Shows a large win notice. showAwardInfo hides the view, cancels any pending hide and running
 * animation, then fills in the avatar, the VIP badge and a two-line message with the winning
 * amount highlighted. After layout it resizes the avatar to the text height and calls show().
 * show() runs the entry animation, whose end queues hide() 3000 ms later on a main-thread Handler.
 * hide() slides the view left by its own width while fading over 300 ms, and reset() then sets it
 * GONE; the shared handler and runnable let each new notice drop the queued hide.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.RoomCommonAwardViewNewBinding
import com.pelvonor.chat.refactor.model.liveentity.AwardChatEntity
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ImageRes
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource

class AwardViewBig @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {
    private val binding: RoomCommonAwardViewNewBinding
    private val runnable: Runnable
    private var awardHandler: Handler
    /**
     * Split position from the last getNewLineText call; it is only read there.
     */
    private var spaceIndex = 0

    init {
        binding = RoomCommonAwardViewNewBinding.inflate(LayoutInflater.from(context), this)
        runnable = Runnable { hide() }
        awardHandler = Handler(Looper.getMainLooper())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On every attach, passes this view and AVChatManager's current activity instance to
        // OtherUtil.replaceViewContext.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
    }

    fun showAwardInfo(awardChatEntity: AwardChatEntity) {
        // Stay hidden and drop any queued hide and running animation, so a notice arriving
        // mid-display starts over instead of being hidden by the old timer.
        visibility = View.GONE
        awardHandler.removeCallbacks(runnable)
        clearAnimation()
        val awardModel = awardChatEntity.awardModel
        if (awardModel != null) {
            ImageLoader.displayImage(context, awardModel.userAvatar, binding.imgCreatorIcon, false)

            // A level of "0", compared case-insensitively, hides the badge; any other level gets
            // its image from ImageRes.
            if (!"0".equals(awardModel.userVipData.level, ignoreCase = true)) {
                binding.ivVipLevel.setImageResource(ImageRes.getVipLevel(awardModel.userVipData.level))
                binding.ivVipLevel.visibility = View.VISIBLE
            } else {
                binding.ivVipLevel.visibility = View.GONE
            }

            var backPack = awardModel.userNickname +
                    TranslateResource.getStringResources(R.string.live_room_send) +
                    awardModel.giftName + "," +
                    TranslateResource.getStringResources(R.string.won1) +
                    OtherUtil.format3Num(awardModel.winCoin) +
                    TranslateResource.getStringResources(R.string.coin)
            backPack = getNewLineText(backPack)
            val spannableString = SpannableString(backPack)

            // Counted back from the end of the split text, so the range covers the formatted
            // amount and the coin word as long as the line break fell before them.
            val startIndex = backPack.length - OtherUtil.format3Num(awardModel.winCoin).length - TranslateResource.getStringResources(R.string.coin).length
            spannableString.setSpan(
                ForegroundColorSpan(
                    ResourcesCompat.getColor(context.resources, R.color.room_msg_gift, null)
                ),
                startIndex,
                backPack.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvAwardInfo.text = spannableString

            // Runs after the text has been laid out, so measuredHeight reflects the two-line
            // message.
            binding.tvAwardInfo.post {
                var textHeight = binding.tvAwardInfo.measuredHeight + ScreenUtil.dp2px(5)
                // Only heights above 30dp make the avatar, image and container a square of
                // textHeight and push the text right past it. Shorter texts leave the previous
                // sizes in place.
                if (textHeight > ScreenUtil.dp2px(30)) {
                    binding.rlAvatar.layoutParams.height = textHeight
                    binding.rlAvatar.layoutParams.width = textHeight
                    binding.imgCreatorIcon.layoutParams.height = textHeight
                    binding.imgCreatorIcon.layoutParams.width = textHeight
                    binding.giftInfoContainer.layoutParams.height = textHeight
                    val layoutParams = binding.tvAwardInfo.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.leftMargin = textHeight + ScreenUtil.dp2px(5)
                }
                show()
            }
        }
    }

    // Splits the text into two lines, weighting single-byte characters as half width
    private fun getNewLineText(backPack: String): String {
        // A character counts as single-byte when its code fits in 8 bits, that is below 256. For
        // an all-such text of length n, spaceIndex comes to n/2 + 1 in integer division. For
        // "abcd", halfFist is 4, halfSect is 2, lateHalf is 2, and spaceIndex is (4-2+2)/2+1 = 3,
        // giving "abc" and "d".
        var halfFistLength = 0
        val fistChars = backPack.toCharArray()
        for (i in fistChars.indices) {
            if (Integer.toBinaryString(fistChars[i].code).length <= 8) {
                halfFistLength++
            }
        }

        var halfSectLength = 0
        for (i in 0 until fistChars.size / 2) {
            if (Integer.toBinaryString(fistChars[i].code).length <= 8) {
                halfSectLength++
            }
        }

        val lateHalfLength = halfFistLength - halfSectLength
        spaceIndex = (backPack.length - lateHalfLength + halfSectLength) / 2 + 1
        val firstLine = backPack.substring(0, spaceIndex)
        val lastLine = backPack.substring(spaceIndex)
        // trimIndent drops the blank first and last lines and the indentation, leaving firstLine,
        // a newline, then lastLine.
        return """
             $firstLine
             $lastLine
             """.trimIndent()
    }

    private fun show() {
        visibility = View.VISIBLE
        val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.anim_common_award_show)
        anim.fillAfter = true
        // Begins 200 ms after startAnimation; fillAfter keeps the end state once it finishes.
        anim.startOffset = 200
        startAnimation(anim)
        anim.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                // Queues hide(); showAwardInfo removes this runnable to cancel it.
                postHide()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        startAnimation(anim)
    }

    private fun postHide() {
        awardHandler.postDelayed(runnable, 3000)
    }

    private fun hide() {
        val animationSet = AnimationSet(true)
        // Moves left by the view's own width as measured when hide runs.
        val translate = TranslateAnimation(0f, (-width).toFloat(), 0F, 0F)
        val alpha = AlphaAnimation(1F, 0F)
        animationSet.addAnimation(translate)
        animationSet.addAnimation(alpha)
        animationSet.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Once the slide-out ends, the view is set GONE.
                this@AwardViewBig.reset()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        animationSet.setDuration(300)
        startAnimation(animationSet)
    }

    fun reset() {
        visibility = View.GONE
    }
}
