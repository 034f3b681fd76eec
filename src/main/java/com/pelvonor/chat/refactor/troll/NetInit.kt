package com.pelvonor.chat.refactor.troll

import android.content.Context
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.refactor.troll.service.OkHttpClientSingletonService
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.ToastUtils

/**
 * Sets up the Retrofit side once, at application start: the shared OkHttp client and the observer
 * that shows a failed call's err_msg.
 */
object NetInit {
    fun init(context: Context) {
        // The host is set here already: requests go out (SystemConfig) before MyApplication.init().
        RefactorLibrary.setApiHost(ApiUtils.getHost())
        OkHttpClientSingletonService.init()
        // Calls not marked custom report their error here; the message is shown on the main thread.
        ServiceErrorController.getInstance().registerObserver { _, message, _, _ ->
            AsyncTaskUtil.executeMainIntensiveTask { ToastUtils.showToast(message) }
        }
    }
}
