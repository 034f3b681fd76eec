/*
 * Bottom-sheet menu with clean, mark-read and cancel options, which closes on a touch outside.
 * getRootView inflates and stores the binding, and initView relies on it, so getRootView must run
 * first. Clean and mark-read run their optional callback and then dismiss. Cancel only dismisses.
 */
package com.pelvonor.chat.modules.news

import android.view.View
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.databinding.DialogChatListMenuBinding
import com.pelvonor.chat.refactor.base.BaseDialogFragment
import com.pelvonor.chat.utils.resToString
import com.pelvonor.common.utils.clickWithTrigger

/**
 * Either callback may be null; that option then just closes the dialog.
 */
class ChatMenuListDialog(var cleanCallback: (() -> Unit)? = null, var readCallback: (() -> Unit)? = null): BaseDialogFragment() {
    private lateinit var binding: DialogChatListMenuBinding

    override fun getRootView(): View {
        binding = DialogChatListMenuBinding.inflate(layoutInflater, null, false)
        return binding.root
    }

    override fun initView() {
        binding.clChatMenu.apply {
            // Stretches the menu to the full display width, as the sheet is shown at the bottom.
            this.layoutParams = this.layoutParams.apply {
                this.width = ScreenUtil.getDisplayWidth()
            }
        }
        binding.tvClean.text = R.string.clean_chat_list.resToString()
        binding.tvSetRead.text = R.string.chat_set_read.resToString()
        binding.tvCancel.text = R.string.cancel.resToString()

        binding.tvCancel.clickWithTrigger {
            this.dismiss()
        }

        binding.tvClean.clickWithTrigger {
            // The callback runs before dismiss, while the dialog is still attached.
            cleanCallback?.invoke()
            this.dismiss()
        }

        binding.tvSetRead.clickWithTrigger {
            readCallback?.invoke()
            this.dismiss()
        }
    }

    override fun getAnimationStyle(): Int {
        return R.style.BSheetDialog
    }

    override fun isBottomShow(): Boolean {
        return true
    }

    override fun touchOutCancel(): Boolean {
        return true
    }

}
