/*
 * Shows a bottom-sheet menu for calling the user remoteUid: start a video call, start an audio
 * call, or cancel. initView wires the buttons and sets a default layout, then sends two separate
 * "user/info" requests for the same user. One fills in the surcharge labels for each call mode.
 * The other switches between the normal menu and the dating variant. Each response changes only
 * its own views, so they can arrive in either order, and every button dismisses the dialog after
 * running its callback.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.view.View

import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager

import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.DialogAvChatCallMenuBinding
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.util.ScreenUtil

import org.json.JSONObject

/**
 * Either callback may be null; tapping that button then only dismisses the dialog.
 */
class AVChatCallMenuDialog(private val remoteUid: Int, private val videoCallback: (()->Unit)?, private val audioCallback: (()->Unit)?): BaseDialogFragment() {

    private lateinit var binding: DialogAvChatCallMenuBinding

    override fun getRootView(): View {
        binding = DialogAvChatCallMenuBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        // Sets the menu container to the full screen width so the bottom sheet spans the screen
        // edge to edge.
        binding.clChatMenu.updateLayoutParams {
            width = ScreenUtil.getScreenWidth()
        }
        binding.tvCancel.onClick {
            dismiss()
        }
        binding.videoCall.onClick {
            videoCallback?.invoke()
            dismiss()
        }
        binding.audioCall.onClick {
            audioCallback?.invoke()
            dismiss()
        }

        getChatJiaText()
        // This default layout matches the not-dating branch of initData, so a failed or slow
        // is_in_dating request leaves the normal menu with audio call visible.
        binding.aLine.isVisible = false
        binding.chatMenuTitle.isVisible = false
        binding.audioCall.isVisible = true
        binding.vLine.isVisible = true
        initData()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    private fun initData() {
        // Requests only is_in_dating. A missing field reads as 0 and keeps the normal layout. Any
        // nonzero value hides audioCall and vLine and shows aLine and the title. On any request
        // error the views stay as they are.
        Requester.post("user/info", "callMenu")
            .addParam("infos", "is_in_dating")
            .addParam("uid", remoteUid)
            .start {
                if(it.requestErrorCode == ErrorCode.NO_ERROR) {
                    val info = JSONObject(it.responseData)
                    if(info.optInt("is_in_dating", 0) == 0) { //未约会，约会类型处理
                        binding.aLine.isVisible = false
                        binding.chatMenuTitle.isVisible = false
                        binding.audioCall.isVisible = true
                        binding.vLine.isVisible = true
                    } else { //约会中，约会类型处理
                        binding.aLine.isVisible = true
                        binding.chatMenuTitle.isVisible = true
                        binding.audioCall.isVisible = false
                        binding.vLine.isVisible = false
                    }
                }
            }
    }

    private fun getChatJiaText() {
        // The labels are filled only when gender is 2. For any other gender, or on request error,
        // chatVideoJia and chatVoiceJia keep the visibility set by the layout.
        Requester.post("user/info", "callMenu")
            .addParam("infos", Apis.getApiUserInfo("video_chat_jia_text", "voice_chat_jia_text", "gender"))
            .addParam("uid", remoteUid)
            .start {
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    val info = JSONObject(it.responseData)
                    if (info.optInt("gender", 0) == 2) {
                        //自定义视频加价金额
                        val video_chat_jia_text = info.optString("video_chat_jia_text", "")
                        //自定义语音加价金额
                        val voice_chat_jia_text = info.optString("voice_chat_jia_text", "")
                        // An empty or absent text hides the label. A value such as "x" is shown
                        // wrapped as "(x)".
                        if (video_chat_jia_text.isNotEmpty()) {
                            binding.chatVideoJia.isVisible = true
                            binding.chatVideoJia.text = "($video_chat_jia_text)"
                        } else {
                            binding.chatVideoJia.isVisible = false
                        }
                        if (voice_chat_jia_text.isNotEmpty()) {
                            binding.chatVoiceJia.isVisible = true
                            binding.chatVoiceJia.text = "($voice_chat_jia_text)"
                        } else {
                            binding.chatVoiceJia.isVisible = false
                        }
                    }
                }
            }
    }

    /**
     * Shown at the bottom, dismissed by a touch outside, and animated with the BSheetDialog style.
     */
    override fun isBottomShow(): Boolean { return true }

    override fun touchOutCancel(): Boolean { return true }

    override fun getAnimationStyle(): Int { return R.style.BSheetDialog }
}
