// Stand-in for the Agora RTC SDK (not served, native): io.agora.rtc.video.VideoEncoderConfiguration.
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
    public static class VideoDimensions {
        public final int width;
        public final int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Only fixed portrait exists here; the real enum also has adaptive and fixed landscape modes.
     */
    public enum ORIENTATION_MODE { ORIENTATION_MODE_FIXED_PORTRAIT }

    public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);
    public static final VideoDimensions VD_1280x720 = new VideoDimensions(1280, 720);

    public VideoDimensions dimensions = VD_640x360;
    /** kbps */
    public int bitrate = 800;
    public int frameRate = 15;
    public ORIENTATION_MODE orientationMode;
}
