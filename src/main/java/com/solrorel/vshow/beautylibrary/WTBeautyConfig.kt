/*
 * Each tag has its own preferences file, holding one int per FaceType name. get builds the config
 * and pushes every stored value to the manager. setFaceValue saves the value and applies it at
 * once, while image styles are passed straight to the manager without being saved.
 */
package com.solrorel.vshow.beautylibrary

import android.content.Context
import com.benqu.wutasdk.FaceType

/**
 * The face values chosen under one tag, kept in preferences and applied to the manager when the
 * config is got.
 */
class WTBeautyConfig private constructor(context: Context, private val manager: WTBeautySDKManager, tag: String) {

    companion object {
        fun get(context: Context, manager: WTBeautySDKManager, tag: String): WTBeautyConfig =
            WTBeautyConfig(context, manager, tag).apply { restore() }
    }

    private val preferences = context.getSharedPreferences("wt_beauty_$tag", Context.MODE_PRIVATE)

    /**
     * The default is only returned; it is not applied to the manager.
     */
    fun getFaceValue(type: FaceType, default: Int): Int = preferences.getInt(type.name, default)

    fun setFaceValue(type: FaceType, value: Int) {
        preferences.edit().putInt(type.name, value).apply()
        manager.setFaceArg(type, value)
    }

    fun setImageStyle(path: String) = manager.setImageStyle(path)

    private fun restore() {
        // Types that were never set are skipped, so the manager keeps its own values for them.
        FaceType.values().forEach { type ->
            if (preferences.contains(type.name)) manager.setFaceArg(type, preferences.getInt(type.name, 0))
        }
    }
}
