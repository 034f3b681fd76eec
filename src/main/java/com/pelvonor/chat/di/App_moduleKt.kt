/*
 * Registers Koin definitions: view models are rebuilt on every injection, while one shared
 * Retrofit instance and two API service interfaces built from it live as singletons; appModule
 * bundles both modules for loading together.
 */
@file:JvmName("App_moduleKt")

package com.pelvonor.chat.di

import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.modules.index.viewmodel.IndexLiveListChildFragment3ViewModel
import com.pelvonor.chat.refactor.module.live.viewModel.LiveEndViewModel
import com.pelvonor.chat.refactor.module.live.viewModel.LiveRoomViewModel
import com.pelvonor.chat.refactor.module.live.viewModel.RoomBottomAnchorMoreViewModel
import com.pelvonor.chat.refactor.module.live.viewModel.RoomBottomGameActionViewModel
import com.pelvonor.chat.refactor.module.live.viewModel.UserCardViewModel
import com.pelvonor.chat.refactor.troll.api.BaseApiService
import com.pelvonor.chat.refactor.troll.singleton.RetrofitSingleton
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Koin modules: view models are created per request, network services are singletons.
 */
val viewModelModule = module {
    // Each factory's get() resolves the constructor's single parameter by its inferred type.
    factory { IndexLiveListChildFragment3ViewModel(get()) }
    factory { LiveEndViewModel(get()) }
    factory { UserCardViewModel(get()) }
    factory { RoomBottomGameActionViewModel(get()) }
    factory { RoomBottomAnchorMoreViewModel(get()) }
    factory { LiveRoomViewModel(get()) }
}

val remoteModule = module {
    // Koin creates singles lazily, so RetrofitSingleton.instance must be non-null before anything
    // first requests Retrofit, or this throws.
    single { RetrofitSingleton.instance!! }
    // get<Retrofit>() returns the line-31 singleton, so both services share one Retrofit.
    single { get<Retrofit>().create(BaituApiService::class.java) }
    single { get<Retrofit>().create(BaseApiService::class.java) }
}

val appModule = listOf(viewModelModule, remoteModule)
