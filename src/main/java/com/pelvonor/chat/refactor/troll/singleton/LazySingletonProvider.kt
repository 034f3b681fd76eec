package com.pelvonor.chat.refactor.troll.singleton

/**
 * Creates its instance on the first get() and returns the same one afterwards.
 */
abstract class LazySingletonProvider<T> {
    private var instance: T? = null

    protected abstract fun createInstance(): T

    @Synchronized
    fun get(): T = instance ?: createInstance().also { instance = it }
}
