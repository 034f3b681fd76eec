/*
 * A LiveData that skips any setValue whose value equals the current one, so observers only see
 * changes.
 */
package com.pelvonor.chat.refactor.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import java.lang.ref.WeakReference

/**
 * 只观察不同值的改变
 */
class DifferentValueLiveData<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)
    private var lastLifecycleOwner:WeakReference<LifecycleOwner>? = null
    override fun setValue(value: T?) {
        // This compares with equals(), so setting null again over null is also dropped; postValue
        // ends up here as well.
        if (value == this.value){
            return
        }else{
            super.setValue(value)
        }

    }

}
