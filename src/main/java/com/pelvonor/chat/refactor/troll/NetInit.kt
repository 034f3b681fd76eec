package com.pelvonor.chat.refactor.troll

import android.content.Context
import com.pelvonor.chat.refactor.troll.service.OkHttpClientSingletonService
import com.pelvonor.chat.refactor.util.AsyncTaskUtil
import com.pelvonor.chat.refactor.util.ToastUtils

/**
 * Sets up the Retrofit side once, at application start: the shared OkHttp client and the observer
 * that shows a failed call's err_msg.
 */
object NetInit {
    fun init(context: Context) {
        OkHttpClientSingletonService.init()
        // Calls not marked custom report their error here; the message is shown on the main thread.
        ServiceErrorController.getInstance().registerObserver { _, message, _, _ ->
            AsyncTaskUtil.executeMainIntensiveTask { ToastUtils.showToast(message) }
        }
    }
}
