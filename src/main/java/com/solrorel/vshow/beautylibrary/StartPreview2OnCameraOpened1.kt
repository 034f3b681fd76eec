package com.solrorel.vshow.beautylibrary

import android.hardware.Camera
import com.benqu.wutasdk.RenderCallback

internal class StartPreview2OnCameraOpened1 (
    private val manager: WTBeautySDKManager,
    private val callback: (success: Boolean) -> Unit,
    private val camera: Camera,
    private val cameraId: Int) : () -> Unit
{
    override fun invoke() {
        // Resumes the SDK with the license keys before preview starts on the opened camera.
        WTBeautySDKManager.wtSDK.resume(manager.context, WTBeautySDKManager.keys)
        WTBeautySDKManager.wtSDK.startPreview(camera, cameraId, object: RenderCallback {
            // Each rendered frame gives the recorder a wall-clock timestamp in milliseconds, but
            // only while a recorder exists.
            override fun onSurfaceRenderFinished() {
                if (manager.mMediaRecord != null) {
                    manager.mMediaRecord!!.notifyVideoEncoder(System.currentTimeMillis())
                }
            }
        })
        // This path always reports success.
        callback(true)
    }
}
