/*
 * openCamera and closeOpenedCamera are synchronized and share the camera and listener fields, so
 * at most one camera is held at a time. openCamera looks through the camera ids for the first one
 * with the wanted facing, opens it, and keeps the listener only if the open succeeds.
 * closeOpenedCamera stops the preview, releases the camera and tells that listener once.
 */
package com.solrorel.vshow.beautylibrary

import android.hardware.Camera

/**
 * Holds the one opened camera. Opening another closes the first; closing tells the listener the
 * camera was opened with.
 */
internal object CameraManager {

    interface OnCameraListener {
        fun onCameraOpened(camera: Camera, cameraId: Int)
        fun onCameraError()
        fun onCameraClosed()
    }

    private var camera: Camera? = null
    private var listener: OnCameraListener? = null

    @Synchronized
    fun openCamera(frontCamera: Boolean, listener: OnCameraListener) {
        closeOpenedCamera()
        val facing = if (frontCamera) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        val info = Camera.CameraInfo()
        // firstOrNull stops at the first id whose facing matches; if none matches, the result is
        // null and the error path runs.
        val cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == facing
        }
        val opened = try {
            cameraId?.let { Camera.open(it) }
        } catch (e: RuntimeException) {
            null
        }
        if (opened == null) {
            listener.onCameraError()
            return
        }
        camera = opened
        this.listener = listener
        // cameraId is not null here, because the opened camera came from it.
        listener.onCameraOpened(opened, cameraId!!)
    }

    @Synchronized
    fun closeOpenedCamera() {
        val opened = camera ?: return
        camera = null
        opened.stopPreview()
        opened.release()
        // The listener is cleared before it is called, so onCameraClosed can open a camera again
        // without hearing a second close.
        listener?.also { listener = null }?.onCameraClosed()
    }
}
