/*
 * Shows a compact win notice built as HTML. showAwardInfo escapes the nickname, wraps the
 * formatted amount in a colored font tag and renders it with HtmlCompat, then cancels any queued
 * hide and calls show(). show() plays the entry animation and on its end queues hide() 3000 ms
 * later on a main-thread Handler. hide() slides left by the view's width while fading over 300 ms,
 * and reset() sets the view GONE.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.bytedance.labcv.effectsdk.library.LogUtils
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.RoomCommonAwardViewSmallBinding
import com.pelvonor.chat.refactor.model.liveentity.AwardChatEntity
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.TranslateResource

class AwardViewSmall @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    private val binding: RoomCommonAwardViewSmallBinding
    private var awardHandler: Handler
    private val runnable: Runnable

    init {
        binding = RoomCommonAwardViewSmallBinding.inflate(LayoutInflater.from(context), this)
        runnable = Runnable { hide() }
        awardHandler = Handler(Looper.getMainLooper())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On every attach, passes this view and AVChatManager's current activity instance to
        // OtherUtil.replaceViewContext.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
    }

    /**
     * 加载中奖通知内容
     */
    fun showAwardInfo(awardChatEntity: AwardChatEntity) {
        // A null awardModel leaves the view and any pending hide untouched.
        val awardModel = awardChatEntity.awardModel
        LogUtils.e("========awardChatEntity=====$awardModel")
        if (awardModel != null) {

            // Only the nickname goes through htmlEncode, so markup characters in it show as plain
            // text; the font tag colors just the amount.
            var specialGiftName =
                TranslateResource.getStringResources(R.string.congratulations) + TextUtils.htmlEncode(awardModel.userNickname.orEmpty()) + TranslateResource.getStringResources(
                    R.string.won1
                ) + "<font color='#FFF579'>" + OtherUtil.format3Num(awardModel.winCoin) + "</font>" + this.context.getString(
                    R.string.coin
                )
            binding.tvAwardInfo.text = HtmlCompat.fromHtml(
                specialGiftName, HtmlCompat.FROM_HTML_MODE_COMPACT
            )

            // Removing the pending runnable first stops an earlier notice's timer from hiding this
            // one early.
            awardHandler.removeCallbacks(runnable)
            show()
        }
    }

    private fun show() {
        LogUtils.e("========awardChatEntity===show==")
        visibility = View.VISIBLE
        val anim: Animation = AnimationUtils.loadAnimation(context, R.anim.anim_common_award_show)
        anim.fillAfter = true
        anim.startOffset = 200
        startAnimation(anim)
        anim.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                postHide()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        startAnimation(anim)
    }


    private fun postHide() {
        // Stays queued until showAwardInfo removes it or it runs 3000 ms later.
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
                this@AwardViewSmall.reset()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        animationSet.setDuration(300)
        startAnimation(animationSet)
    }

    /**
     * 重置信息
     */
    fun reset() {
        // Only visibility changes; the text stays until the next showAwardInfo.
        visibility = View.GONE
    }

}
