/*
 * Holds the app's shared executors, created once on first access to the object, plus one that
 * posts work to the main looper.
 */
package com.pelvonor.chat.im.util

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * 线程池
 */
object AppExecutors {

    /**
     * A single thread, so disk tasks run one at a time in submission order.
     */
    private val diskIO: Executor = Executors.newSingleThreadExecutor()
    /**
     * At most 10 network tasks run at once, and extra ones wait in a queue.
     */
    private val networkIO: Executor = Executors.newFixedThreadPool(10)
    private val workThread: Executor = Executors.newCachedThreadPool()
    private val mainThread: MainThreadExecutor = MainThreadExecutor()

    fun diskIO(): Executor {
        return diskIO
    }

    fun networkIO(): Executor {
        return networkIO
    }

    fun workThread(): Executor {
        return workThread
    }

    fun mainThread(): MainThreadExecutor {
        return mainThread
    }

    class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Posts even when called on the main thread, so the command runs later and never
            // inline.
            mainThreadHandler.post(command)
        }

        /**
         * time is the delay in milliseconds, as postDelayed takes it.
         */
        fun executeDelay(time: Long, command: Runnable) {
            mainThreadHandler.postDelayed(command, time)
        }
    }
}
