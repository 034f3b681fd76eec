/*
 * Shows a pop-up built from an ImgButtonDialogModel: a background image, a button whose label and
 * action come from the model, and a close control. Every step is reported to UploadActionUtils
 * under keys built from track_key_type: a browse action when the view is set up, and click actions
 * for close and for the button.
 */
package com.pelvonor.chat.modules.main

import android.view.View
import com.pelvonor.chat.databinding.DialogGroupInviteBinding
import com.pelvonor.chat.model.ImgButtonDialogModel
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.pub.H5
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.UploadActionUtils

class ImgButtonDialog(private val data: ImgButtonDialogModel? = null) : BaseDialogFragment() {

    private lateinit var binding: DialogGroupInviteBinding

    override fun getRootView(): View {
        binding = DialogGroupInviteBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initView() {
        // Re-created by the system the dialog has lost its data, so it closes.
        val data = data ?: return dismissAllowingStateLoss()
        binding.close onClick {
            UploadActionUtils.addAction("pop:${data.track_key_type}_close", "弹窗-${data.track_key_type}-弹出加群弹窗-关闭", "click")
            dismiss()
        }

        // The click is recorded first, then button_action is passed to H5.url, and only then does
        // the dialog close.
        binding.btn onClick {
            UploadActionUtils.addAction("pop:${data.track_key_type}_draw", "弹窗-${data.track_key_type}-弹出加群弹窗-领取", "click")
            H5.url(data.button_action)
            dismiss()
        }

        ImageLoader.displayImage(binding.bg, data.img, binding.bg)
        binding.btn.text = data.button_text

        UploadActionUtils.addAction("pop:${data.track_key_type}_show", "弹窗-${data.track_key_type}-弹出加群弹窗", "browse")
    }
}
