// Stand-in for the Agora capture framework (not served, native): io.agora.capture.video.camera.VideoCapture.
package io.agora.capture.video.camera;

public final class VideoCapture {
    private VideoCapture() {
    }

    public interface VideoCaptureStateListener {
        void onFirstCapturedFrame(int width, int height);

        void onCameraCaptureError(int error, String message);

        void onCameraClosed();
    }
}
