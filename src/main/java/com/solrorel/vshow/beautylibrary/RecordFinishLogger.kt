package com.solrorel.vshow.beautylibrary

import android.util.Log
import com.solrorel.vshow.beautylibrary.media.record.WTMediaRecorder
import java.io.File

/**
 * Logs how a recording started by startRecordFile ended.
 */
internal class RecordFinishLogger : WTMediaRecorder.Listener {
    override fun onRecordFinished(file: File, success: Boolean) {
        Log.i("WTBeautySDKManager", "record finished: $file success: $success")
    }
}
