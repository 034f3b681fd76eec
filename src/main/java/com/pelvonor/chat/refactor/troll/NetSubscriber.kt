/*
 * Base Observer that hands each item to onNextEvent and completion to the overridable
 * onCompleteEvent. It ignores the Disposable given in onSubscribe.
 */
package com.pelvonor.chat.refactor.troll

import com.pelvonor.chat.refactor.troll.exception.ApiException

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

abstract class NetSubscriber<T> :  Observer<T> {


    override fun onComplete() {
        onCompleteEvent()
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        onNextEvent(t)
    }

    override fun onError(e: Throwable) {
        if (e is ApiException){

        }
    }

    open fun onCompleteEvent() {

    }
    /**
     * Subclasses must implement this. It runs on whichever thread the stream delivers on.
     */
    abstract fun onNextEvent(t: T)
}
