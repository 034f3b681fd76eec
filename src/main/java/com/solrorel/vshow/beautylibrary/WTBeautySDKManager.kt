/*
 * Connects the rendering SDK in wtSDK to a legacy android.hardware.Camera preview. create starts
 * the SDK, startPreview stores the requested size and frame rate and asks CameraManager to open a
 * camera, and the internal methods that take a Camera start the SDK preview and tune the camera.
 * setCameraParameters reads the size and isRatio169 that startPreview left, then overwrites
 * previewWidth and previewHeight with the size it actually chose, which startRecordFile later
 * gives to the encoder. Recording registers a WTMediaRecorder surface with the SDK and wakes its
 * encoder after each rendered frame. The face, style and sticker setters pass their values to the
 * SDK and log them.
 */
package com.solrorel.vshow.beautylibrary

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.util.Log
import android.view.Surface
import com.benqu.wutasdk.FaceType
import com.benqu.wutasdk.RenderCallback
import com.benqu.wutasdk.WTSDK
import com.benqu.wutasdk.util.Size
import com.benqu.wutasdk.view.WTDisplayView
import com.solrorel.vshow.beautylibrary.media.record.WTMediaRecorder
import java.io.File
import java.util.Locale

class WTBeautySDKManager private constructor(internal val context: Context, tag:String) {

    companion object{
        private const val TAG = "WTBeautySDKManager"
        internal val wtSDK = WTSDK.sdk
        internal val keys = intArrayOf(0, 0, 0) // replace with the WTSDK license key

        /**
         * Returns null if any Throwable comes from starting the SDK or from building the manager,
         * including the config lookup that runs in the constructor, so callers must handle a
         * missing manager.
         */
        fun create(context: Context, tag:String): WTBeautySDKManager? {
            return try {
                wtSDK.setDebug(true)
                wtSDK.start(context, keys)
                WTBeautySDKManager(context,tag)
            } catch (e: Throwable) {
                null
            }
        }
    }


    /**
     * Passes the manager while it is still being built, and the same config object is later handed
     * to every settings dialog.
     */
    private val config = WTBeautyConfig.get(context, this,tag)

    /**
     * Created on first use by startRecordFile and then reused, and each frame the SDK finishes
     * rendering notifies it while it is non-null.
     */
    internal var mMediaRecord: WTMediaRecorder? = null // 人脸和一起录制
    private var mRecordTwoSurface: Surface? = null // 人脸和一起录制

    var previewWidth = 0
        private set

    var previewHeight = 0
        private set

    private var previewView: WTDisplayView? = null
    internal var frontCamera = true // default
    private var isRatio169 = false

    internal var cameraError = false

    internal var switchCamera = false



    @Synchronized
    fun registerEncodeSurface(surface: Surface, width: Int, height: Int) {
        wtSDK.registerEncodeSurface(surface, width, height)
    }

    @Synchronized
    fun unregisterEncodeSurface(surface: Surface) {
        wtSDK.unregisterEncodeSurface(surface)
    }

    @Synchronized
    fun startPreview(
        previewView: WTDisplayView,
        frontCamera: Boolean,
        previewWidth: Int,
        previewHeight: Int,
        fps: Int,
        previewCallback: (success: Boolean) -> Unit
    ) {
        this.frontCamera = frontCamera
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
        this.previewView = previewView
        // Compares cross-multiplied sides so orientation does not matter: 1280x720 gives 720*16 =
        // 11520 = 1280*9, so true, while 640x480 gives 7680 against 5760, so false.
        isRatio169 = Math.min(previewWidth, previewHeight) * 16 == Math.max(previewWidth, previewHeight) * 9
        wtSDK.setRenderFPS(fps)
        // The callback runs after the SDK preview has started, and only a successful start
        // attaches the display view before the caller is told.
        startPreview { success ->
            if (success) {
                wtSDK.updateDisplayView(previewView)
                Log.i(TAG, "updateDisplayView: view: + $previewView")
            }
            previewCallback(success)
        }

    }

    /**
     * stop preview
     */
    @Synchronized
    fun stopPreview() {
        // Zeroing the size and clearing both flags lets the next startPreview begin from a clean
        // state.
        previewWidth = 0
        previewHeight = 0
        CameraManager.closeOpenedCamera()
        cameraError = false
        switchCamera = false
        previewView = null

    }

    /**
     * switch camera
     */
    @Synchronized
    fun switchCamera() {
        // Sets the flag before the camera closes, and only stopPreview clears it here.
        switchCamera = true
        CameraManager.closeOpenedCamera()
    }

    fun resetFaceValues(){
        wtSDK.resetFaceValues()
    }

    fun getFaceArgDefaultValues(values: HashMap<FaceType, Int>){
        wtSDK.getFaceArgDefaultValues(values)
        Log.i(TAG, "getFaceArgDefaultValues: values: $values")
    }

    fun setFaceArg(faceType:FaceType,value:Int){
        wtSDK.setFaceArg(faceType, value)
        Log.i(TAG, "setFaceArg: faceType: $faceType value: $value")
    }
    fun setImageStyle(path:String?){
        // A null or empty path turns the style off and leaves the previous style file in place.
        if(path.isNullOrEmpty()){
            wtSDK.setImageStyleEnable(false)
        }else{
            wtSDK.setImageStyle(path)
            wtSDK.setImageStyleEnable(true)
        }
        Log.i(TAG, "setImageStyle: path: $path")
    }

    fun setImageStyleAlpha(alpha:Int){
        wtSDK.setImageStyleAlpha(alpha)
        Log.i(TAG, "setImageStyleAlpha: alpha: $alpha")
    }

    fun setSticker(config:String?,path:String?){
        // The sticker is turned on only when both config and path are non-empty, and any other
        // case disables it.
        if(config.isNullOrEmpty()){
            wtSDK.setStickerEnable(false)
        }else{
            if(path.isNullOrEmpty()){
                wtSDK.setStickerEnable(false)
            }else{
                wtSDK.setSticker(config,path)
                wtSDK.setStickerEnable(true)
            }
        }
        Log.i(TAG, "setSticker: config: $config path: $path")
    }

    fun createConfigDialog(context: Context, imageLoader:IImageLoader,extraModulePath:String = "" ,extraModule: List<WTBeautyBean.Beauty> = ArrayList() ):WTBeautySettingsDialog{
        return WTBeautySettingsDialog(context,config,imageLoader,extraModulePath,extraModule)
    }

    fun checkError(): Boolean {
        return cameraError
    }

    fun startRecordFile(file_path: String) {
        if (mMediaRecord == null) {
            mMediaRecord = WTMediaRecorder()
        }
        // Width and height are passed in swapped order, to the recorder and to the SDK alike, so
        // the encoded frame is the transpose of the chosen preview size.
        val size = Size(previewHeight, previewWidth)
        val surface = mMediaRecord!!.start(File(file_path), size, 0, RecordFinishLogger())
        mRecordTwoSurface = surface
        wtSDK.registerEncodeSurface(surface, previewHeight, previewWidth)
    }

    fun stopRecordFile() {
        try {
            if (mMediaRecord != null) {
                // The surface is unregistered from the SDK before the recorder stops, and any
                // exception from either step is printed and swallowed, so the surface reference is
                // always cleared.
                unregisterEncodeSurface(mRecordTwoSurface!!)
                mMediaRecord!!.stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mRecordTwoSurface = null
    }

    /**
     * open camera
     */
    internal fun startPreview(callback: (success: Boolean) -> Unit) {
        CameraManager.openCamera(
            frontCamera,
            PreviewCameraListener(this, callback)
        )

    }

    internal fun startPreviewOnCameraOpened(callback: (success: Boolean) -> Unit, camera: Camera, cameraId: Int) {
        // Resumes the SDK with the same keys used at start before handing it the opened camera.
        WTBeautySDKManager.wtSDK.resume(context, WTBeautySDKManager.keys)
        WTBeautySDKManager.wtSDK.startPreview(camera, cameraId, object: RenderCallback {
            override fun onSurfaceRenderFinished() {
                if (mMediaRecord != null) {
                    // Stamps each finished frame with wall-clock milliseconds.
                    mMediaRecord!!.notifyVideoEncoder(System.currentTimeMillis())
                }
            }
        })
        // Success is reported as soon as the SDK call returns, without waiting for a first frame.
        callback(true)
    }


    /**
     * Every change is made on one Parameters copy and applied once near the end, and each step is
     * wrapped separately so one refused setting does not skip the rest.
     */
    internal fun setCameraParameters(camera: Camera) {

        val parameters = camera.parameters
        // white balance
        if ("auto" != parameters.whiteBalance && parameters.supportedWhiteBalance.contains("auto")) {
            tryCatchInvoke {
                parameters.whiteBalance = "auto"
            }
        }
        // focus mode
        tryCatchInvoke {
            parameters.focusMode = "continuous-video"
        }

        // fps range
        val fpsRange = intArrayOf(0, 0)
        for (fpsList in parameters.supportedPreviewFpsRange) {
            if (fpsList.size < 2) {
                continue
            }
            // Keeps the range with the largest product: from [15000,30000] (product 450000000) and
            // [30000,30000] (product 900000000), the second wins. Ranges with fewer than two
            // entries are skipped.
            if (fpsRange[0] * fpsRange[1] < fpsList[0] * fpsList[1]) {
                fpsRange[0] = fpsList[0]
                fpsRange[1] = fpsList[1]
            }
        }
        // If no range beat the 0*0 start, the device range is left unchanged.
        if (fpsRange[0] != 0 && fpsRange[1] != 0) {
            tryCatchInvoke {
                parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1])
            }
        }

        tryCatchInvoke {
            parameters.exposureCompensation = parameters.maxExposureCompensation
        }

        var antibanding = ""
        if (parameters.supportedAntibanding != null) {
            // Picks the first supported value that equals "50HZ" once uppercased. If there is
            // none, the string stays empty and antibanding is left alone.
            antibanding = parameters.supportedAntibanding.firstOrNull { value ->
                value.uppercase(Locale.getDefault()) == "50HZ"
            } ?: ""
        }
        if (antibanding.isNotEmpty()) {
            tryCatchInvoke {
                parameters.antibanding = antibanding
            }
        }
        val max = previewWidth * previewHeight
        var width = 0
        var height = 0
        // A 16:9 request keeps only 16:9 sizes, in either orientation, and falls back to 4:3 if
        // none exist. Any other request keeps only 4:3 sizes.
        val camera_size = if (isRatio169) {
            val p_sizes = parameters.supportedPreviewSizes?.filter {
                (it.height * 16 == it.width * 9 || it.height * 9 == it.width * 16)
            }
            if (p_sizes.isNullOrEmpty()) {
                parameters.supportedPreviewSizes?.filter {
                    (it.height * 4 == it.width * 3 || it.height * 3 == it.width * 4)
                }
            } else {
                p_sizes
            }
        } else {
            parameters.supportedPreviewSizes?.filter {
                (it.height * 4 == it.width * 3 || it.height * 3 == it.width * 4)
            }
        }
        // pick the size whose area is closest to the requested one
        camera_size?.forEach {
            if (width == 0 && height == 0) {
                width = it.width
                height = it.height
            } else if (Math.abs(it.width * it.height - max) < Math.abs(width * height - max)) {
                width = it.width
                height = it.height
            }
        }
        // If no size passed the filter, the requested size is used unchanged.
        if (width == 0 && height == 0) {
            width = previewWidth
            height = previewHeight
        }
        tryCatchInvoke {
            parameters.setPreviewSize(width, height)
        }

        // From here on the public size reflects the camera, not the caller's request.
        previewWidth = width
        previewHeight = height

        if (!frontCamera) {
            tryCatchInvoke {
                parameters.whiteBalance = Camera.Parameters.WHITE_BALANCE_AUTO
            }
        }
        tryCatchInvoke {
            camera.parameters = parameters
        }
        tryCatchInvoke {
            // Sizes one preview buffer from the format's bit depth. For example, 1280x720 at 12
            // bits per pixel needs 1280*720*12/8 = 1382400 bytes.
            camera.addCallbackBuffer(
                ByteArray(
                    width * height * ImageFormat.getBitsPerPixel(parameters.previewFormat) / 8
                )
            )
        }
    }

    /**
     * Prints and swallows every Throwable, so a failed step is visible only in the log.
     */
    internal fun tryCatchInvoke(runnable: () -> Unit) {
        try {
            runnable()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
