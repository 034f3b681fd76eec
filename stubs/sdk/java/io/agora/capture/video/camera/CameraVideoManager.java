// Stand-in for the Agora capture framework (not served, native): io.agora.capture.video.camera.CameraVideoManager.
package io.agora.capture.video.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import io.agora.capture.framework.modules.processors.IPreprocessor;

/**
 * Camera capture with a preprocessor. No camera is opened and no frame is produced: starting
 * capture reports the first frame at the set picture size (after a short delay, on the main
 * thread), stopping it reports the camera closed.
 */
public class CameraVideoManager {
    private static final int FIRST_FRAME_DELAY_MS = 30;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IPreprocessor preprocessor;
    private VideoCapture.VideoCaptureStateListener listener;
    private int width = 1280;
    private int height = 720;
    private boolean capturing;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.preprocessor = preprocessor;
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
    }

    public void setFacing(int facing) {
    }

    public void setLocalPreviewMirror(int mode) {
    }

    public void setLocalPreview(TextureView textureView) {
    }

    public void enablePreprocessor(boolean enabled) {
        if (preprocessor != null) {
            preprocessor.enablePreProcess(enabled);
        }
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        this.listener = listener;
    }

    public void startCapture() {
        if (capturing) {
            return;
        }
        capturing = true;
        handler.postDelayed(() -> {
            if (capturing && listener != null) {
                listener.onFirstCapturedFrame(width, height);
            }
        }, FIRST_FRAME_DELAY_MS);
    }

    public void stopCapture() {
        if (capturing) {
            capturing = false;
            if (listener != null) {
                handler.post(listener::onCameraClosed);
            }
        }
    }

    public void switchCamera() {
    }
}
