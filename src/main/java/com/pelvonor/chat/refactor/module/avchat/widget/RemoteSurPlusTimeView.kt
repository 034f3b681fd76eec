/*
 * Shows the remaining-time text for the remote party and prompts the local user to recharge. On
 * each ChatInModel update, its observer decides whether to show this view with a pulsing recharge
 * tip or to pop a prebuilt recharge dialog once. The call-status observer clears the tip,
 * dismisses the dialog and re-arms the once-only flag. Both observers are bound on attach to the
 * activity found from the view's context and removed on detach.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.databinding.LayoutAvchatRemoteSurplusBinding
import com.pelvonor.chat.refactor.model.ChatInModel
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.refactor.widget.SelectDialog

class RemoteSurPlusTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutAvchatRemoteSurplusBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Built when the view is constructed, against the top activity at that moment. Listener index
     * 0 asks the bridge listener to show recharge on the current call activity, if one exists.
     */
    private val dialog = SelectDialog.Builder(ActivityList.getTopActivity()!!).setMessage(TranslateResource.getStringResources(R.string.user_no_coin))
        .setNegativeButtonText(TranslateResource.getStringResources(R.string.cancel))
        .setPositiveButtonText(TranslateResource.getStringResources(R.string.recharge))
        .setCancelable(false)
        .setListener { index, isLongClick ->
            if (index == 0) {
                AVChatManager.currentActivityInstance?.run {
                    RefactorLibrary.iBridgeListener?.showRechargeDialog(this)
                }
            }
        }.build()
    /**
     * Keeps repeated ChatInModel updates below the threshold from showing the dialog more than
     * once; only statusObserve sets it back to false.
     */
    private var hasShowDialog = false
    private val chatInObserver = Observer<ChatInModel> {
        it?.run {
            surplusTimeText?.run { binding.remoteSurplusTime.text = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY) }
            // In the non-paying case, under 60000 remaining makes the view visible. Checking the
            // tip's visibility first stops the heartbeat animation from restarting on every
            // update. Updates matching neither branch leave visibility as it was, e.g. isPay "0"
            // with 70000 left.
            if (isPay == "0" && surplusTime < 60000) {
                visibility = View.VISIBLE
                if (showMai == "1" && binding.remoteRechargeTips.visibility != View.VISIBLE) {
                    binding.remoteRechargeTips.visibility = View.VISIBLE
                    binding.remoteRechargeTips.clearAnimation()
                    binding.remoteRechargeTips.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_heart_beat_small))
                }
            } else if (isPay == "1" && noticeSecond?.toInt()?.let { second -> second <= 40 } == true) {
                if (!hasShowDialog) {
                    dialog.show()
                    hasShowDialog = true
                }
                visibility = View.GONE
            }
        }
    }

    private val statusObserve = Observer<AVChatManager.Status> {
        binding.remoteRechargeTips.clearAnimation()
        binding.remoteRechargeTips.visibility = View.GONE
        hasShowDialog = false
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (OtherUtil.findContextTargetActivity(context) as? AppCompatActivity).run {
            this?.let {
                AVChatManager.chatInLiveData.observe(it, chatInObserver)
                AVChatManager.avChatStatusLiveData.observe(it, statusObserve)
            }
        }

        // Closing only hides the tip. The next qualifying update shows it again, because its
        // visibility is then no longer VISIBLE.
        binding.remoteRechargeClose.onClick {
            binding.remoteRechargeTips.clearAnimation()
            binding.remoteRechargeTips.visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AVChatManager.chatInLiveData.removeObserver(chatInObserver)
        AVChatManager.avChatStatusLiveData.removeObserver(statusObserve)
    }
}
