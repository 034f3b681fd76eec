/*
 * show puts a full-window PopupWindow holding a VideoEffectView over the decor view, then play
 * downloads the first URL into the cache and plays it. A failed download or a play error goes to
 * retryOrDismiss, which tries the fallback URL, passing null as its own fallback so a second
 * failure closes the popup. popupWindow is the shared state: dismiss sets it to null, and any
 * download result that arrives after that is dropped.
 */
package com.pelvonor.chat.modules.widgets;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import com.pelvonor.chat.refactor.util.DownloadManager;
import com.pelvonor.chat.refactor.widget.VideoEffectView;

import java.io.File;

import kotlin.Unit;

/**
 * Plays a video effect (such as a car) once over the whole window. The 1080p video is tried first;
 * if it cannot be fetched or played, the 540p one. A tap, the end of the video or a failure closes
 * it.
 */
public class VideoEffectViewPopupWindow {

    /**
     * Null when no popup is showing; each download result checks it before playing.
     */
    private PopupWindow popupWindow;

    public void show(Activity activity, Window window, String url1080p, String url540p) {
        // A finishing activity or a missing window shows nothing and downloads nothing.
        if (activity == null || activity.isFinishing() || window == null) {
            return;
        }
        VideoEffectView effectView = new VideoEffectView(activity);
        effectView.setOnClickListener(v -> dismiss(effectView));
        popupWindow = new PopupWindow(effectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);
        play(activity, effectView, url1080p, url540p);
    }

    private void play(Activity activity, VideoEffectView effectView, String url, String fallbackUrl) {
        // Both qualities download into the same folder under the app's cache directory.
        File dir = new File(activity.getCacheDir(), "video_effect");
        DownloadManager.INSTANCE.download(url, dir, (status, read, total, file) -> {
            // Only SUCCESS and FAILED end an attempt; any other status passes through with nothing
            // done.
            if (status == DownloadManager.DownloadStatus.SUCCESS || status == DownloadManager.DownloadStatus.FAILED) {
                // The popup and the view are touched only on the UI thread.
                activity.runOnUiThread(() -> {
                    // If a tap closed the popup during the download, the result is dropped.
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        return;
                    }
                    // A null file counts as a failure whatever the status, so a FAILED download
                    // goes to the fallback here.
                    if (file == null) {
                        retryOrDismiss(activity, effectView, fallbackUrl);
                        return;
                    }
                    effectView.playVideoEffect(file.getAbsolutePath(), false, state -> {
                        if (state == VideoEffectView.PlayState.PLAY_ERROR_OVER_SIZED || state == VideoEffectView.PlayState.PLAY_ERROR_UNKNOWN) {
                            retryOrDismiss(activity, effectView, fallbackUrl);
                        } else if (state == VideoEffectView.PlayState.PLAY_COMPLETION) {
                            dismiss(effectView);
                        }
                        // The Kotlin callback returns Unit, which Java must return as
                        // Unit.INSTANCE.
                        return Unit.INSTANCE;
                    });
                });
            }
            return Unit.INSTANCE;
        });
    }

    private void retryOrDismiss(Activity activity, VideoEffectView effectView, String fallbackUrl) {
        if (fallbackUrl != null) {
            // The fallback attempt gets null as its fallback, so there are at most two attempts:
            // 1080p fails, 540p is tried, and if it fails too the popup closes.
            play(activity, effectView, fallbackUrl, null);
        } else {
            dismiss(effectView);
        }
    }

    /**
     * Can run more than once: the isShowing check skips a popup already closed, and setting the
     * field to null makes pending download results return early.
     */
    private void dismiss(VideoEffectView effectView) {
        effectView.stop();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
