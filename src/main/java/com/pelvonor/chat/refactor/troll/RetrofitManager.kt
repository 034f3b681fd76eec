/*
 * Creates Retrofit service proxies and runs RxJava requests. performRequest subscribes on the io
 * scheduler and, if asked, delivers results on the main thread. It wraps the caller's Observer in
 * SubscriberWrapper and, given a LifecycleOwner, ties disposal to a lifecycle event through
 * AutoDispose. SubscriberWrapper forwards every signal, but on error, unless custom is set, it
 * first sends ApiException and BlockedServerException to ServiceErrorController.
 */
package com.pelvonor.chat.refactor.troll

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.net.uploadlog.CrashReportHelper
import com.pelvonor.chat.refactor.troll.exception.ApiException
import com.pelvonor.chat.refactor.troll.exception.BlockedServerException
import com.pelvonor.chat.refactor.troll.singleton.RetrofitSingleton
import com.pelvonor.chat.refactor.util.TranslateResource

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers

class RetrofitManager {
    companion object {
        /**
         * 网络请求接口单例初始化器
         *
         * @param serviceClass 接口
         */
        fun <T> getService(serviceClass: Class<T>): T? {
            // Yields null when RetrofitSingleton has no instance for this class.
            return RetrofitSingleton.getInstance(serviceClass)?.create(serviceClass)
        }

        /**
         * Each call also replaces the process-wide RxJava error handler with reportError.
         */
        fun <T> performRequest(observable: Observable<T>, observer: Observer<in T>, callBackOnUiThread: Boolean, lifecycleOwner: LifecycleOwner? = null, lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY, custom: Boolean = false) {
            val ob = if (callBackOnUiThread) {
                // Upstream work runs on an io thread, and the observer's callbacks run on the main
                // thread, so they may touch views.
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            } else {
                observable.subscribeOn(Schedulers.io())
            }

            // 处理 code 字段非正常时的状态,params.custom 用来决定是否自定义处理
            // error 如果是 ApiException，需手动添加判断处理

            // 外部传入，自定义处理
            val subscriberWrapper = SubscriberWrapper(observer, custom)

            // 规范化非RxJava 产生的错误
            RxJavaPlugins.setErrorHandler { throwable: Throwable -> reportError(throwable) }
            // With no owner, the subscription lasts until the stream ends. With an owner,
            // AutoDispose disposes it at lifecycleEvent, which defaults to ON_DESTROY.
            if (lifecycleOwner == null) {
                ob.subscribe(subscriberWrapper)
            } else {
                val scopeProvider = AndroidLifecycleScopeProvider.from(lifecycleOwner, lifecycleEvent)
                // After lifecycleEvent, the stream is disposed and the wrapper receives no further
                // signals.
                ob.to(AutoDispose.autoDisposable<T>(scopeProvider)).subscribe(subscriberWrapper)
            }
        }

        /** 非 RxJava 的错误 */
        private fun reportError(throwable: Throwable) {
            // Errors that reach the global RxJava handler are reported at ERROR level.
            CrashReportHelper.report(throwable, CrashReportHelper.CrashLevel.ERROR)
        }


    }

    class SubscriberWrapper<T>(subscriber: Observer<in T>, custom: Boolean) : Observer<T> {
        private var mSubscriber: Observer<in T>
        private val mCustom: Boolean
        override fun onComplete() {
            mSubscriber.onComplete()
        }

        override fun onSubscribe(d: Disposable) {
            mSubscriber.onSubscribe(d)
        }

        override fun onNext(t: T) {
            mSubscriber.onNext(t)
        }

        override fun onError(e: Throwable) {
            if (!mCustom) {
                if (e is ApiException){
                    // Passes -1 with the exception's message, code and JSON.
                    ServiceErrorController.getInstance().handleError(-1, e.errorMsg, e.errorCode, e.jsonString)
                }else if (e is BlockedServerException){
                    ServiceErrorController.getInstance().handleError(-1, TranslateResource.getStringResources(R.string.state_net_bad), "", "") //没网或者网络不好

                }
            }
            // Every error still reaches the caller, after any default handling above.
            mSubscriber.onError(e)
        }

        /**
         * With mCustom true, the shared handling is skipped and the caller's Observer handles
         * errors itself.
         */
        init {
            mSubscriber = subscriber
            mCustom = custom
        }
    }
}
