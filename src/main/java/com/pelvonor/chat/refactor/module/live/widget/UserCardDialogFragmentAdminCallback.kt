/*
 * On success, shows a toast, closes the dialog if isAdmin is true, then stores and displays the
 * opposite admin state. Errors use the default Callback handling.
 */
package com.pelvonor.chat.refactor.module.live.widget

import com.pelvonor.chat.refactor.model.UserInfo
import com.pelvonor.chat.refactor.module.live.viewModel.BaseViewModel
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource

class UserCardDialogFragmentAdminCallback(
    private val isAdmin: Boolean,
    private val fragment: UserCardDialogFragment,
    private val info: UserInfo
) : BaseViewModel.Callback {
    override fun onError(e: Throwable?) {
        super.onError(e)
    }

    override fun onNext(t: Any?) {
        ToastUtils.showToast(TranslateResource.getStringResources("close_account_process_success"))
        if (isAdmin) {
            fragment.dismissAllowingStateLoss()
        }
        // The new state is the opposite of isAdmin. With isAdmin true, 0 is written and false is
        // passed on; with false, 1 is written and true is passed on.
        info.is_admin = if (isAdmin) 0 else 1
        fragment.setAdminOperaInfo(!isAdmin)
    }
}
