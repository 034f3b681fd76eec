// Stand-in for the Agora RTC SDK (not served, native): io.agora.rtc.video.VideoCanvas.
package io.agora.rtc.video;

import android.view.View;

import io.agora.rtc.Constants;

/** Where the video of uid (0: the local user) is shown. */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = Constants.RENDER_MODE_HIDDEN;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
