/*
 * Base ViewModel holding an optional callback whose onError defaults to doing nothing.
 */
package com.pelvonor.chat.refactor.module.live.viewModel

import androidx.lifecycle.ViewModel

abstract class BaseViewModel: ViewModel() {

    var callback: Callback? = null

    interface Callback {
        fun onNext(any: Any?)

        fun onError(e: Throwable?) {}
    }

}
