package com.pelvonor.chat.refactor.base.event

import androidx.lifecycle.MutableLiveData

/**
 * App-wide events by key: every caller of with(key) gets the same LiveData, so values posted under
 * a key reach all its observers (an observer added later gets the last value).
 */
class LiveDataBus private constructor() {

    private val bus = HashMap<String, MutableLiveData<Any>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> =
        bus.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>

    fun with(key: String): MutableLiveData<Any> = with(key, Any::class.java)

    companion object {
        private val instance = LiveDataBus()

        @JvmStatic
        fun get() = instance
    }
}
