/*
 * Runs camera capture into a TextureView and passes each frame through a beauty-effect
 * preprocessor, which can swap in a processed texture. The constructor sets up the camera at
 * 1280x720 and 15 fps, builds the effect helper through the preprocessor, applies saved defaults
 * and registers a state listener. The first captured frame, and a processed frame seen while
 * mPreviewing is false, set mPreviewing and call listener. The public setters save the filter, its
 * intensity and the sticker in RefactorLibrary, then forward them to the inner preprocessor
 * through mCameraVideoManager, so setDefaultValue can apply them again later.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.opengl.GLES20
import android.text.TextUtils
import android.util.Log
import android.view.TextureView
import com.bytedance.labcv.demo.model.ComposerNode
import com.bytedance.labcv.demo.model.StickerItem
import com.bytedance.labcv.demo.presenter.EffectDataProvider
import com.bytedance.labcv.demo.v4.EffectHelper
import com.bytedance.labcv.demo.v4.effect.EffectManager
import com.bytedance.labcv.effectsdk.BytedEffectConstants
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper
import io.agora.capture.framework.modules.channels.VideoChannel
import io.agora.capture.framework.modules.processors.IPreprocessor
import io.agora.capture.video.camera.CameraVideoManager
import io.agora.capture.video.camera.VideoCapture
import io.agora.capture.video.camera.VideoCaptureFrame
import java.io.File

/**
 * listener is called when the first captured frame arrives, and again from onPreProcessFrame
 * whenever mPreviewing is false at that point.
 */
class RTCAVChatCustomVideoCapturer(textureView: TextureView, val listener:()-> Unit) {
    private val TAG = RTCAVChatCustomVideoCapturer::class.java.simpleName
    private var mCameraVideoManager: CameraVideoManager? = null
    /**
     * Both callbacks set this to true when a frame arrives, and errors or camera closing set it
     * back to false, so onPreProcessFrame can call listener again after a restart.
     */
    private var mPreviewing = false
    private var mTextureDestroyed = false
    /**
     * Shared by the outer and inner class. It is created only by
     * PreprocessorByteDance.initPreprocessor when the user gender is not 1; otherwise every effect
     * call is skipped by a safe call.
     */
    private var mEffectHelper: EffectHelper? = null

    private val effectDataProvider : EffectDataProvider by lazy {
        EffectDataProvider()
    }

    init {
        mCameraVideoManager = CameraVideoManager(RefactorLibrary.application, PreprocessorByteDance())
        mCameraVideoManager?.setPictureSize(1280, 720)
        mCameraVideoManager?.setFrameRate(15)
        mCameraVideoManager?.setFacing(0)
        mCameraVideoManager?.setLocalPreviewMirror(0)
        mCameraVideoManager?.setLocalPreview(textureView)
        // This must run after the manager holds the preprocessor, because setDefaultValue reaches
        // it through mCameraVideoManager.preprocessor.
        initBeauty()
        mCameraVideoManager?.enablePreprocessor(true)
        mCameraVideoManager?.setCameraStateListener(object : VideoCapture.VideoCaptureStateListener {
            override fun onFirstCapturedFrame(width: Int, height: Int) {
                AVChatStatusLogHelper.writerLog(" onFirstCapturedFrame $width  $height $mPreviewing", 1)
                mPreviewing = true
                listener()
            }

            override fun onCameraCaptureError(error: Int, msg: String) {
                mPreviewing = false
                AVChatStatusLogHelper.writerLog(" onCameraCaptureError $error  $msg", 2)
            }

            override fun onCameraClosed() {
                mPreviewing = false
                AVChatStatusLogHelper.writerLog(" onCameraClosed", 1)
            }
        })
    }



    /**
     * Starts true and is flipped by switchCamera; onPreProcessFrame passes !isFont to
     * processTexture.
     */
    private var isFont = true

    fun initBeauty(){
        mCameraVideoManager?.preprocessor?.initPreprocessor()
        setDefaultValue()
    }

    private fun setDefaultValue() {
        // Only gender 2 restores saved effects. With gender 0, the helper is still created but no
        // defaults are applied.
        if (PreferenceManager.getInstance().userGender == 2) {
            setComposeNodes(effectDataProvider.generateComposerNodes(RefactorLibrary.effectValue))
            // Each saved node with an intensity gets its value reapplied; updateComposeNode skips
            // any id in lowDeviceNoConfigBeauty.
            for (i in 0 until RefactorLibrary.effectValue.size()) {
                val node = RefactorLibrary.effectValue.valueAt(i) as ComposerNode
                if (effectDataProvider.hasIntensity(node.id)) {
                    updateComposeNode(node)
                }
            }
            setFilter(RefactorLibrary.filterFile)
            // A null sticker becomes an empty string before it is passed on.
            onStickerSelect(RefactorLibrary.effectSticker ?: "")
            onFilterValueChanged(RefactorLibrary.filterValue)

        }
    }

    /**
     * After this the manager is null, so startPreview, the setters and the other calls do nothing.
     */
    fun destroy() {
        mTextureDestroyed = true
        mCameraVideoManager?.stopCapture()
        mCameraVideoManager = null
        mEffectHelper?.destroy()
        mEffectHelper = null
    }

    fun stopPreView(){
        mCameraVideoManager?.stopCapture()
    }

    fun startPreview() {
        // Stopping first makes this a restart when capture is already running.
        mCameraVideoManager?.stopCapture()
        mCameraVideoManager?.startCapture()
    }

    fun switchCamera() {
        isFont = !isFont
        mCameraVideoManager?.switchCamera()
    }

    inner class PreprocessorByteDance : IPreprocessor {
        private var launchTime = 0L
        var mEnabled = false
        /**
         * Read once, when the preprocessor is built; later gender changes do not affect this
         * instance.
         */
        var isBoy = PreferenceManager.getInstance().userGender == 1

        override fun initPreprocessor() {
            if (!isBoy){
                mEffectHelper =
                    EffectHelper(RefactorLibrary.application, EffectManager.EffectType.PREVIEW)
                mEffectHelper!!.init()
                mEffectHelper!!.recoverStatus()
            }
        }

        override fun onPreProcessFrame(
            frame: VideoCaptureFrame,
            channelContext: VideoChannel.ChannelContext
        ): VideoCaptureFrame {
            // Frames pass through unchanged when preprocessing is disabled or isBoy is true.
            if (mEnabled && !isBoy){
                mEffectHelper?.processTexture(
                    frame.textureId,
                    BytedEffectConstants.TextureFormat.Texture_Oes,
                    frame.format.width,
                    frame.format.height,
                    frame.rotation,
                    !isFont,
                    BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_270,
                    frame.timestamp
                )?.let {
                    // A result of -1, or the same id as the input, leaves the OES frame as it is.
                    // A new id, for example 12 for input 5, replaces the texture and switches the
                    // format to GL_TEXTURE_2D, because the effect output is a plain 2D texture.
                    if (it != -1 && it != frame.textureId) {
                        frame.textureId = it
                        frame.format.setTexFormat(GLES20.GL_TEXTURE_2D)
                    }
                }

                // This guard means listener fires here only while no frame has yet been marked as
                // previewing.
                if (!mPreviewing){
                    AVChatStatusLogHelper.writerLog(" onPreProcessFrame", 2)
                    mPreviewing = true
                    listener()
                }
            }

            return frame
        }

        private fun timeConsuming(){
            Log.e("launch_time", "美颜耗时： ${System.currentTimeMillis() - launchTime}")
        }

        override fun enablePreProcess(enable: Boolean){
            this.mEnabled = enable
        }

        override fun releasePreprocessor(context: VideoChannel.ChannelContext?){
        }

        fun setComposeNodes(nodes: Array<String>){
            mEffectHelper?.setComposeNodes(nodes)

            var log = ""
            for (item in nodes){
                log += "$item "
            }

        }

        fun updateComposeNode(node: ComposerNode){
            mEffectHelper?.updateComposeNode(node, true)
        }

        fun setFilter(filter: File?){
            mEffectHelper?.setFilter(filter?.absolutePath?: "")
        }

        fun onFilterValueChanged(cur: Float) {
            mEffectHelper?.updateFilterIntensity(cur)
        }

        fun onStickerSelect(sticker: String) {
            mEffectHelper?.setSticker(sticker)
        }

        private fun validSticker(item: StickerItem?): Boolean {
            return item != null && !TextUtils.isEmpty(item.resource)
        }
    }

    fun setComposeNodes(nodes: Array<String>){
        (mCameraVideoManager?.preprocessor as? PreprocessorByteDance)?.setComposeNodes(nodes)
    }

    fun updateComposeNode(node: ComposerNode){
        // Nodes whose id is in lowDeviceNoConfigBeauty are never sent to the effect helper.
        if (!effectDataProvider.lowDeviceNoConfigBeauty.contains(node.id)){
            (mCameraVideoManager?.preprocessor as? PreprocessorByteDance)?.updateComposeNode(node)
        }
    }

    fun setFilter(filter: File?){
        // Saved before forwarding, so the choice survives this capturer and setDefaultValue can
        // apply it to a new one.
        RefactorLibrary.filterFile = filter

        (mCameraVideoManager?.preprocessor as? PreprocessorByteDance)?.setFilter(filter)
    }

    fun onFilterValueChanged(cur: Float) {
        // The intensity is saved the same way, for setDefaultValue to apply again.
        RefactorLibrary.filterValue = cur
        (mCameraVideoManager?.preprocessor as? PreprocessorByteDance)?.onFilterValueChanged(cur)
    }

    fun onStickerSelect(sticker: String) {
        RefactorLibrary.effectSticker = sticker
        (mCameraVideoManager?.preprocessor as? PreprocessorByteDance)?.onStickerSelect(sticker)
    }
}
