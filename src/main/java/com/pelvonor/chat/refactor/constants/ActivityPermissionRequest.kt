/*
 * Groups Android permission strings into one array per feature, so a feature can request its whole
 * set together. START_VIDEO and ROOM_AND_AV_CHAT hold the same two permissions, and FILE covers
 * both reading and writing storage.
 */
package com.pelvonor.chat.refactor.constants

import android.Manifest

/**
 * The permissions each feature asks for together.
 */
object ActivityPermissionRequest {
    val TAKE_PHOTO = arrayOf(Manifest.permission.CAMERA)
    val SELECT_PHOTO = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    val FILE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val SEND_VOICE = arrayOf(Manifest.permission.RECORD_AUDIO)
    val START_VIDEO = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    val ROOM_AND_AV_CHAT = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    val READ_PHONE_STATE = arrayOf(Manifest.permission.READ_PHONE_STATE)
}
