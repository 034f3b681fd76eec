package com.bytedance.labcv

import android.content.Context
import com.bytedance.labcv.demo.utils.UserData
import com.pelvonor.chat.refactor.RefactorLibrary
import java.io.File

/**
 * Loads the effect choices saved by the effect panel into RefactorLibrary, where each new video
 * capturer reads them.
 */
object BytedEffect {
    fun init(context: Context) {
        val userData = UserData.getInstance(context)
        userData.effectValue?.let {
            for (i in 0 until it.size()) RefactorLibrary.effectValue.put(it.keyAt(i), it.valueAt(i))
        }
        RefactorLibrary.filterFile = userData.effectFilter?.let { File(it) }
        RefactorLibrary.filterValue = userData.effectFilterValue
        RefactorLibrary.effectSticker = userData.effectSticker
    }
}
