/*
 * Application class that, after the parent setup, starts Koin with Android logging, this
 * application as context and appModule.
 */
package com.pelvonor.chat.core

import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class App : MyApplication() {

    override fun onCreate() {
        super.onCreate()


        startKoin {
            androidLogger()
            androidContext(this@App)
            modules(appModule)
        }
    }
}
