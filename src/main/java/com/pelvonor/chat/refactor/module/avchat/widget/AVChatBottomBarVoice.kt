/*
 * A bar that inflates its layout into itself and keeps no state of its own. Its controls reach the
 * call through AVChatManager's live data and the hosting AVChatNewActivity, and reach gifts and
 * recharge through RefactorLibrary.iBridgeListener.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.LayoutAvchatBottomBarVoiceBinding
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.OtherUtil

/**
 * Control bar of a voice call: hang up, speaker, microphone, gift and recharge. A checked mic
 * toggle means the microphone is on.
 */
class AVChatBottomBarVoice @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutAvchatBottomBarVoiceBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        ImageLoader.displayAnimatedWebp(context, R.drawable.gif_maker, binding.audioGiftIv)
        // Acts only when the view's context resolves to an AVChatNewActivity; otherwise the tap
        // does nothing.
        binding.audioHangUp.onClick {
            (OtherUtil.findContextTargetActivity(context) as? AVChatNewActivity)?.actionCloseClick()
        }
        // The speaker value follows the toggle directly: checked posts true.
        binding.audioLoudspeaker.setOnCheckedChangeListener { _, isChecked ->
            AVChatManager.avChatSpeakerLiveData.value = isChecked
        }
        // The posted value is the inverse of the toggle: checked posts false and unchecked posts
        // true.
        binding.audioMic.setOnCheckedChangeListener { _, isChecked ->
            AVChatManager.avChatAudioMicLiveData.value = !isChecked
        }
        binding.audioGiftLayout.onClick {
            // Before room data arrives, room is null, so the gift picker gets an empty nickname
            // and a null avatar; the receiver is always remoteUid.
            val room = AVChatManager.roomDatingInLiveData.value
            RefactorLibrary.iBridgeListener?.showGiftPickDialog(
                "AVChatGiftPickerDialogFragment", AVChatManager.remoteUid.toString(), room?.nickname ?: "", room?.avatar
            )
        }
        binding.audioRechargeButton.onClick {
            OtherUtil.findContextTargetActivity(context)?.let { RefactorLibrary.iBridgeListener?.showRechargeDialog(it) }
        }
    }
}
