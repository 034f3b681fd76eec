/*
 * Builds ExoPlayer objects: a player tuned for a very small buffer, and a progressive media source
 * whose HTTP requests carry headers.
 */
package com.pelvonor.chat.refactor.util

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.pelvonor.chat.refactor.net.DefaultHttpDataSourceWithHeadersFactory

object ExoPlayerUtil {

    fun ijkPlayer(){

    }

    fun getExoPlayer(context: Context): SimpleExoPlayer {
        val renderersFactory = DefaultRenderersFactory(context)
        val trackSelector = DefaultTrackSelector(context)

        // Minimum and maximum buffer are both 1000 ms, and playback starts or resumes after 10 ms
        // of buffered media; with time thresholds not prioritized, the size target can also stop
        // loading.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(1000, 1000, 10, 10)
            .setPrioritizeTimeOverSizeThresholds(false)
            .build()

        return SimpleExoPlayer.Builder(context, renderersFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .build()
    }


    @JvmOverloads
    fun getMediaItem(url: String, isLiveStream: Boolean = false): ProgressiveMediaSource? {
        var uri: Uri?
        val headers = HashMap<String, String>()
        // Live URLs are parsed as given; other URLs go through OtherUtil, which receives the
        // headers map. The data source factory shares that map, so whatever OtherUtil puts in it
        // is sent.
        uri = if (isLiveStream) {
            Uri.parse(url)
        } else {
            OtherUtil.setDataSource(OtherUtil.getFileDomainUrl(url), headers)
        }
        val httpDataSource = DefaultHttpDataSourceWithHeadersFactory(headers)
        // A null URI gives null instead of a source.
        uri ?: return null
        val mediaItem: ProgressiveMediaSource =
            ProgressiveMediaSource.Factory(httpDataSource).createMediaSource(
                MediaItem.fromUri(uri)
            )
        return mediaItem
    }
}
