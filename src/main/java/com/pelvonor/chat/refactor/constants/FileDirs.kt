package com.pelvonor.chat.refactor.constants

import com.pelvonor.chat.refactor.RefactorLibrary
import java.io.File

/**
 * The app's directories, created on first use: downloads and effects under the files dir (the
 * beauty package under the external one), temporary files under the cache dir.
 */
object FileDirs {

    val fileDir: File get() = RefactorLibrary.application.filesDir

    /** Kotlin callers read it as a property too. */
    val cacheDir: File @JvmName("cacheDirValue") get() = getCacheDir()

    val soundPath: File get() = dir(fileDir, "sound")

    /** The beauty package unpacks its resource folder here, where the effect engine reads it (ResourceHelper). */
    val beautyPath: File get() = RefactorLibrary.application.getExternalFilesDir("assets")!!.apply { mkdirs() }

    val liveStreamerPath: File get() = dir(fileDir, "live_streamer")

    fun getCacheDir(): File = RefactorLibrary.application.cacheDir

    fun getMatchEffectPath(): File = dir(fileDir, "match_effect")

    fun getGiftEffectsDir(): File = dir(fileDir, "gift_effects")

    private fun dir(parent: File, name: String) = File(parent, name).apply { mkdirs() }
}
