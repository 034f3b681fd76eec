/*
 * Stand-in for Koin 3.1.2's org.koin.core.time.MeasureKt (the version whose viewModel forms the app
 * calls). The served class was compiled against Kotlin 1.5, where kotlin.time.TimeMark was a class;
 * on this build's Kotlin 2 library it is an interface, and the served class fails as soon as Koin
 * logs at INFO. Same members, timed in milliseconds with System.nanoTime.
 */
@file:JvmName("MeasureKt")

package org.koin.core.time

fun measureDuration(code: () -> Unit): Double {
    val start = System.nanoTime()
    code()
    return (System.nanoTime() - start) / 1_000_000.0
}

fun <T> measureDurationForResult(code: () -> T): Pair<T, Double> {
    val start = System.nanoTime()
    val result = code()
    return Pair(result, (System.nanoTime() - start) / 1_000_000.0)
}
