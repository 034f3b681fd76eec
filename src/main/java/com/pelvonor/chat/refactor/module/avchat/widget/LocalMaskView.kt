/*
 * Shows an overlay in place of the local camera picture during a video call, driven by two
 * LiveData values on AVChatManager. On attach it takes the current call activity as its context
 * and observes the show flag and the zoom flag, with that activity as lifecycle owner. It then
 * either posts a mask-state request or hides itself, depending on the stored user gender and the
 * call type. The show observer either makes the view visible with the LOCAL_OFF text and icon or
 * hides it. The zoom observer switches between a small icon with a caption and a large icon
 * without one.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.databinding.MaskViewLayoutBinding
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.util.OtherUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.util.TranslateResource

/**
 * 本地面罩展示View，视频通话中本地摄像头关闭时展示
 */
class LocalMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent set to true, so the layout's views are added to this
     * ConstraintLayout during construction.
     */
    private val binding = MaskViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Shows the mask only when the flag is true and the call is a video call, so a true flag
     * during a non-video call still hides it. Showing always resets the caption and icon to
     * LOCAL_OFF.
     */
    private val localMaskObserver = Observer<Boolean> { show ->
        if (show && AVChatManager.isVideoChat()) {
            visibility = View.VISIBLE
            setStatus(MaskStatus.LOCAL_OFF)
        } else {
            visibility = View.GONE
        }
    }
    /**
     * True gives an 84dp icon with its caption shown, and false gives a 210dp icon with the
     * caption hidden. The params are reassigned rather than only mutated, so the new size is
     * applied to the view.
     */
    private val localLayoutZoomInObserver = Observer<Boolean> { zoomIn ->
        if (zoomIn) {
            binding.maskViewText.visibility = View.VISIBLE
            binding.maskViewPlaceholder.layoutParams = (binding.maskViewPlaceholder.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = ScreenUtil.dp2px(84)
                height = ScreenUtil.dp2px(84)
            }
        } else {
            binding.maskViewText.visibility = View.GONE
            binding.maskViewPlaceholder.layoutParams = (binding.maskViewPlaceholder.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = ScreenUtil.dp2px(210)
                height = ScreenUtil.dp2px(210)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs before context is read below, so the lifecycle owner comes from whatever context
        // this call leaves on the view.
        OtherUtil.replaceViewContext(this, AVChatManager.currentActivityInstance)

        (context as? AppCompatActivity)?.run {
            AVChatManager.localMaskViewStateShowLiveData.observe(this, localMaskObserver)
            AVChatManager.localLayoutZoomInLiveData.observe(this, localLayoutZoomInObserver)
        }
        // Any exception from the preference lookup or the request is printed and swallowed, and
        // visibility is left unchanged.
        try {
            // A gender value of 2 or a non-video call hides the view. Otherwise the mask state is
            // requested and visibility keeps its current value.
            if (PreferenceManager.getInstance().userGender != 2 && AVChatManager.isVideoChat()) {
                getMaskState()
            } else {
                visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the observers here stops updates as soon as the view leaves the window, not
        // only when the activity's lifecycle ends.
        AVChatManager.localMaskViewStateShowLiveData.removeObserver(localMaskObserver)
        AVChatManager.localLayoutZoomInLiveData.removeObserver(localLayoutZoomInObserver)
    }

    /**
     * Changes only the caption and icon, never visibility. LOCAL_OFF and REMOTE_OFF use the same
     * icon and differ only in text.
     */
    fun setStatus(status: MaskStatus) {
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
        }
    }

    /**
     * 请求面罩状态
     */
    private fun getMaskState() {
        // Posts to user/info with a single infos parameter, and nothing in this view changes in
        // response to the reply.
        Requester.post("user/info", "mask")
            .addParam("infos", "magisk_state")
            .start { }
    }

    /**
     * Inside this class only LOCAL_OFF is applied, by the show observer, and the other values
     * reach the view only through setStatus.
     */
    enum class MaskStatus {
        LOCAL_OFF,
        LOCAL_OFF_REMOTE,
        REMOTE_OFF,
        REMOTE_ERROR
    }

}
