/*
 * On success, shows a toast and closes the user card dialog. dismissAllowingStateLoss lets it
 * close even after the fragment's state has been saved. Errors use the default Callback handling.
 */
package com.pelvonor.chat.refactor.module.live.widget

import com.pelvonor.chat.refactor.module.live.viewModel.BaseViewModel
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource

class UserCardDialogFragmentKickCallback(private val fragment: UserCardDialogFragment) :
    BaseViewModel.Callback {
    override fun onError(e: Throwable?) {
        super.onError(e)
    }

    override fun onNext(t: Any?) {
        ToastUtils.showToast(TranslateResource.getStringResources("close_account_process_success"))
        fragment.dismissAllowingStateLoss()
    }
}
