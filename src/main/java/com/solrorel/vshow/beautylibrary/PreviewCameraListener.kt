package com.solrorel.vshow.beautylibrary

import android.hardware.Camera

/**
 * Listens to the camera that startPreview opened: sets it up and starts the beauty preview, reports
 * a failed open, and after a camera switch opens the other camera.
 */
internal class PreviewCameraListener(
    private val manager: WTBeautySDKManager,
    private val callback: (success: Boolean) -> Unit
) : CameraManager.OnCameraListener {

    override fun onCameraOpened(camera: Camera, cameraId: Int) {
        manager.setCameraParameters(camera)
        manager.startPreviewOnCameraOpened(callback, camera, cameraId)
    }

    override fun onCameraError() {
        manager.cameraError = true
        callback(false)
    }

    override fun onCameraClosed() {
        if (manager.switchCamera) {
            manager.switchCamera = false
            manager.frontCamera = !manager.frontCamera
            manager.startPreview(callback)
        }
    }
}
