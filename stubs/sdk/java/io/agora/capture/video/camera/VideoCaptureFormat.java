// Stand-in for the Agora capture framework (not served, native): io.agora.capture.video.camera.VideoCaptureFormat.
package io.agora.capture.video.camera;

public class VideoCaptureFormat {
    private final int width;
    private final int height;
    private int texFormat;

    public VideoCaptureFormat(int width, int height, int texFormat) {
        this.width = width;
        this.height = height;
        this.texFormat = texFormat;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** GLES texture target of VideoCaptureFrame.textureId (OES or 2D). */
    public void setTexFormat(int texFormat) {
        this.texFormat = texFormat;
    }
}
