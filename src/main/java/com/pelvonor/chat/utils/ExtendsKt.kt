/*
 * Holds Kotlin extension helpers used across the app. Resource ids become drawables, colours and
 * strings through the application singleton. A small builder lets a TextView register only an
 * onTextChanged callback. Retrofit services are looked up by reified type, and an Observable can
 * be run through RetrofitManager with plain lambdas for results and errors.
 */
package com.pelvonor.chat.utils

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.refactor.troll.NetSubscriber
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.TranslateResource
import io.reactivex.rxjava3.core.Observable

/**
 * The !! turns a null result from ResourcesCompat into a NullPointerException, so callers get a
 * non-null Drawable.
 */
fun Int.resToDrawable() = ResourcesCompat.getDrawable(
    MyApplication.getInstance().resources, this, null
)!!

fun Int.resToColor() = ResourcesCompat.getColor(
    MyApplication.getInstance().resources, this, null
)

/**
 * Strings come from TranslateResource, not straight from Resources.
 */
fun Int.resToString() = TranslateResource.getStringResources(this)

/**
 * Without this name, this function and Int.resToString would both compile to a static
 * resToString(int) and clash on the JVM. The same holds for resToColorOf below.
 */
@JvmName("resToStringOf")
fun resToString(id: Int) = id.resToString()

@JvmName("resToColorOf")
fun resToColor(id: Int) = id.resToColor()

/**
 * TextWatcher set up as `textWatcher { onTextChanged { text, start, before, count -> } }`.
 */
class TextWatcherBuilder : TextWatcher {
    // Holds only the last block passed in, so a second onTextChanged call replaces the first.
    private var onChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null

    fun onTextChanged(block: (CharSequence?, Int, Int, Int) -> Unit) {
        onChanged = block
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onChanged?.invoke(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {}
}

/**
 * The init block runs on a new builder before it is added, so the callback is set by the time text
 * changes.
 */
fun TextView.textWatcher(init: TextWatcherBuilder.() -> Unit) = addTextChangedListener(TextWatcherBuilder().apply(init))

inline fun <reified T : Any> LifecycleOwner.getService(): T{
    // The reified T supplies the class token, and !! throws if RetrofitManager returns null.
    return RetrofitManager.getService(T::class.java)!!
}

fun <T: Any> Observable<T>.performRequest(
    onNext: (T) -> Unit,
    onCallBackError: (Throwable) -> Unit = {},
    lifecycleOwner: LifecycleOwner? = null,
    lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
){
    RetrofitManager.performRequest(this, object : NetSubscriber<Any?>(){
        override fun onNextEvent(t: Any?) {
            // The subscriber is typed Any?, so this cast to T is unchecked and only fails where
            // the value is used.
            onNext(t as T)
        }

        override fun onError(e: Throwable) {
            // The base error handling runs first, then the caller's callback.
            super.onError(e)
            onCallBackError(e)
        }
    }, true, lifecycleOwner, lifecycleEvent)
}
