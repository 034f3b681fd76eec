/*
 * Extension helpers used across the app: resource lookups that prefer the top activity's
 * resources, number parsing that falls back to zero, and dp-to-pixel conversion. Shortcuts also
 * pass RxJava Observables to RetrofitManager with an optional lifecycle owner and event,
 * ON_DESTROY by default.
 */
@file:JvmName("ExtendsKt")

package com.pelvonor.chat.refactor.util

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

fun Int.resToDrawable(): Drawable {
    // Uses the top activity's resources when one exists, else the application's; the !! throws if
    // no drawable comes back.
    return ResourcesCompat.getDrawable(ActivityList.getTopActivity()?.resources ?: RefactorLibrary.application.resources, this, null)!!
}

fun Int.resToColor(): Int {
    return ResourcesCompat.getColor(ActivityList.getTopActivity()?.resources ?: RefactorLibrary.application.resources, this, null)
}

fun Int.resToString(): String{
    return TranslateResource.getStringResources(this)
}

/**
 * Renamed on the JVM because the extension form above compiles to the same static signature.
 */
@JvmName("resToStringOf")
fun resToString(id: Int) = id.resToString()

@JvmName("resToColorOf")
fun resToColor(id: Int) = id.resToColor()

/**
 * Any text that is not a valid number, including empty or out-of-range text, gives 0, e.g. "12a"
 * -> 0.
 */
fun String.toIntFix(): Int {
    return try {
        this.toInt()
    } catch (e: NumberFormatException) {
        0
    }
}

fun String.toLoneFix(): Long {
    return try {
        this.toLong()
    } catch (e: NumberFormatException) {
        0
    }
}

/**
 * Converts dp to pixels with the system display metrics; Int.dp truncates, e.g. 3.dp at density
 * 1.5 is 4.5f, then 4.
 */
val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

val Int.dp: Int
    get() = this.toFloat().dp.toInt()


fun <T> Observable<T>.performRequest(
    observer: Observer<T>, lifecycleOwner: LifecycleOwner? = null,
    lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
) {
    RetrofitManager.performRequest(this, observer, true, lifecycleOwner, lifecycleEvent)
}

/**
 * Default error callback of performRequest: the shared handling already ran in
 * RetrofitManager.SubscriberWrapper, so this only logs.
 */
fun commonErrorHandle(e: Throwable) {
    Log.e("performRequest", e.toString())
}

inline fun <reified T> Observable<T>.performRequest(
    noinline onNext: (T)->Unit,
    noinline onCallBackError: (Throwable)->Unit = {
                                         commonErrorHandle(it)
    },
    lifecycleOwner: LifecycleOwner? = null,
    lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
    custom: Boolean = false
) {
    // Wraps the lambdas in a NetSubscriber; onError runs the subscriber's own handling before the
    // caller's callback.
    RetrofitManager.performRequest(this, object : NetSubscriber<T?>() {
        override fun onNextEvent(t: T?) {
            onNext(t as T)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            onCallBackError(e)
        }
    }, true, lifecycleOwner, lifecycleEvent, custom)
}
