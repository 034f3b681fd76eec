/*
 * Shows a confirmation dialog whose confirm button runs the caller's callback and then dismisses,
 * while the close button only dismisses.
 */
package com.pelvonor.chat.refactor.dialog

import androidx.fragment.app.FragmentManager
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.DialogStartOrderBinding
import com.pelvonor.chat.refactor.util.ScreenUtil

class StartOrderDialog : BaseBindingDialogFragment<DialogStartOrderBinding>() {

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            confirmCallBack: (() -> Unit),
        ) {
            val startOrderDialog = StartOrderDialog()
            startOrderDialog.callback = confirmCallBack
            startOrderDialog.show(fragmentManager, StartOrderDialog::class.java.simpleName)
        }
    }

    private var callback: (() -> Unit)? = null

    override fun touchOutCancel(): Boolean {
        return true
    }

    override fun initView() {
        binding.tvConfirm.onClick {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            callback?.invoke()
            dismiss()
        }
        binding.ivClose.onClick {
            dismiss()
        }

        binding.root.let {
            // Width is four fifths of the screen in integer math: 1080 gives 4320 / 5 = 864, and
            // 1079 gives 4316 / 5 = 863.
            it.layoutParams = it.layoutParams.also { params ->
                params.width = ScreenUtil.getScreenWidth() * 4 / 5
            }
        }
    }

}
