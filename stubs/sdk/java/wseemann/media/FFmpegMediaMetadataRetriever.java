// Stand-in for wseemann.media.FFmpegMediaMetadataRetriever (served only with Android native
// libraries, which this host cannot load): the platform MediaMetadataRetriever does the work, with
// its keys and options.
package wseemann.media;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class FFmpegMediaMetadataRetriever extends MediaMetadataRetriever {
    @Override
    public void release() {
        try {
            super.release();
        } catch (IOException ignored) {
        }
    }
}
