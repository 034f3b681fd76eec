/*
 * Covers the remote video area with a placeholder image and caption whenever the remote picture
 * should not be shown. While attached, it follows three AVChatManager LiveData values: whether the
 * local user chooses to watch the other side, the latest ChatInModel, and whether the remote
 * layout is zoomed in. The first two both feed updateRemote, which picks visibility and a
 * MaskStatus, and setStatus then turns that status into caption text and an icon. The third value
 * only resizes the placeholder. Observers are added on attach and removed on detach, so the mask
 * updates only while the view is in a window.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.MaskViewLayoutBinding
import com.pelvonor.chat.refactor.model.ChatInModel
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource

class RemoteMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = MaskViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    enum class MaskStatus {
        LOCAL_OFF, //自己关闭画面
        LOCAL_OFF_REMOTE, //自己不看他
        REMOTE_OFF, //对方关闭画面
        REMOTE_ERROR //视频违规
    }

    /**
     * When watching is on, the mask is re-checked against the last known ChatInModel. When it is
     * off, the model passed does not matter, because updateRemote reads the same LiveData and
     * takes its LOCAL_OFF_REMOTE branch.
     */
    private val kanTaObserver = Observer<Boolean> {
        updateRemote(if (it) AVChatManager.chatInLiveData.value else null)
    }

    private val chatInObserver = Observer<ChatInModel> {
        updateRemote(it)
    }

    /**
     * Zoomed in gives an 84dp placeholder with the caption shown; otherwise the placeholder grows
     * to 210dp and the caption is hidden. Only size and caption change here, never the status or
     * the mask's visibility.
     */
    private val remoteLayoutZoomInObserver = Observer<Boolean> {
        if (it) {
            binding.maskViewPlaceholder.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = ScreenUtil.dp2px(84)
                height = ScreenUtil.dp2px(84)
            }
            binding.maskViewText.visibility = View.VISIBLE
        } else {
            binding.maskViewPlaceholder.updateLayoutParams<ConstraintLayout.LayoutParams> {
                width = ScreenUtil.dp2px(210)
                height = ScreenUtil.dp2px(210)
            }
            binding.maskViewText.visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The context is swapped before the cast below. If the resulting context is not an
        // AppCompatActivity, no observers are registered and the mask keeps its inflated state.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)
        (context as? AppCompatActivity)?.run {
            AVChatManager.avChatKanTaLiveData.observe(this, kanTaObserver)
            AVChatManager.chatInLiveData.observe(this, chatInObserver)
            AVChatManager.remoteLayoutZoomInLiveData.observe(this, remoteLayoutZoomInObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AVChatManager.avChatKanTaLiveData.removeObserver(kanTaObserver)
        AVChatManager.chatInLiveData.removeObserver(chatInObserver)
        AVChatManager.remoteLayoutZoomInLiveData.removeObserver(remoteLayoutZoomInObserver)
    }


    private fun updateRemote(chatIn: ChatInModel?) {
        // A null watch value counts as watching; only an explicit false forces LOCAL_OFF_REMOTE.
        // magiskOpen is tested before toUserIsPorn, so a model with both equal to 1 shows
        // REMOTE_OFF, and a null model hides the mask.
        if (AVChatManager.avChatKanTaLiveData.value != false) {
            if (chatIn?.magiskOpen == 1) {
                visibility = View.VISIBLE
                setStatus(MaskStatus.REMOTE_OFF)
            } else if (chatIn?.toUserIsPorn == 1) {
                visibility = View.VISIBLE
                setStatus(MaskStatus.REMOTE_ERROR)
            } else {
                visibility = View.GONE
            }
        } else {
            visibility = View.VISIBLE
            setStatus(MaskStatus.LOCAL_OFF_REMOTE)
        }
    }

    private fun setStatus(status: MaskStatus) {
        when (status) {
            MaskStatus.LOCAL_OFF -> {
                binding.maskViewText.text = TranslateResource.getStringResources(R.string.has_close_camera)
                binding.maskViewPlaceholder.setImageResource(R.drawable.room_camera_l)
            }

            MaskStatus.LOCAL_OFF_REMOTE -> {
                binding.maskViewText.text = TranslateResource.getStringResources(R.string.not_see_him)
                binding.maskViewPlaceholder.setImageResource(R.drawable.ic_sp_gbdf_off_l)
            }

            MaskStatus.REMOTE_OFF -> {
                binding.maskViewText.text = TranslateResource.getStringResources(R.string.he_is_close_camera)
                binding.maskViewPlaceholder.setImageResource(R.drawable.room_camera_l)
            }

            MaskStatus.REMOTE_ERROR -> {
                binding.maskViewText.text = TranslateResource.getStringResources(R.string.illegal)
                binding.maskViewPlaceholder.setImageResource(R.drawable.ic_sp_sxwg)
            }

            else -> {}
        }

    }


}
