/*
 * On success, shows a toast and hands isMuted to both the fragment's muted flag and its gag
 * controls. Errors go to the default Callback handling.
 */
package com.pelvonor.chat.refactor.module.live.widget

import com.pelvonor.chat.refactor.module.live.viewModel.BaseViewModel
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource

class UserCardDialogFragmentGagCallback(
    private val fragment: UserCardDialogFragment,
    private val isMuted: Boolean
) : BaseViewModel.Callback {
    override fun onError(e: Throwable?) {
        super.onError(e)
    }

    override fun onNext(t: Any?) {
        ToastUtils.showToast(TranslateResource.getStringResources("close_account_process_success"))
        // isMuted is applied as given, not inverted, so the caller passes the state wanted after
        // the request.
        fragment.setMuted(isMuted)
        fragment.setGagOperaInfo(isMuted)
    }
}
