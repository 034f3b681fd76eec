package com.pelvonor.chatlibrary.widget.imagepicker

import android.app.Application

/**
 * Set up once by the app: its context and the bridge the picker calls back into.
 */
object ImagePickerLibrary {
    lateinit var application: Application
        private set
    var imagePickerBridge: IImagePickerBridge? = null
        private set

    fun init(application: Application) {
        this.application = application
    }

    fun setImagePickerBridgeListener(bridge: IImagePickerBridge) {
        imagePickerBridge = bridge
    }
}
