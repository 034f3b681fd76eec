package com.pelvonor.chat.refactor.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs a task as a coroutine on the IO pool or the main thread. A failing task does not cancel the
 * others.
 */
object AsyncTaskUtil {
    private val scope = CoroutineScope(SupervisorJob())

    fun executeIOIntensiveTask(task: suspend () -> Unit): Job = scope.launch(Dispatchers.IO) { task() }

    fun executeMainIntensiveTask(task: suspend () -> Unit): Job = scope.launch(Dispatchers.Main) { task() }
}
