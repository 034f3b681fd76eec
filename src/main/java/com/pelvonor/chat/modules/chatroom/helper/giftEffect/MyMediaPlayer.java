/*
 * Plays one audio clip through a single Android MediaPlayer that callers can reuse. load clears
 * the replay count, remembers the path and resets the player. It then hands the data source to the
 * disk-IO executor, and back on the main thread prepares asynchronously and starts at 0.3 volume
 * once prepared. getDuration swaps in a freshly created player, so setEventListener should come
 * after it: the completion listener is attached to whichever player object is held at that moment.
 */
package com.pelvonor.chat.modules.chatroom.helper.giftEffect;

import android.media.MediaPlayer;
import android.net.Uri;

import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.im.util.AppExecutors;
import com.pelvonor.chat.refactor.util.MediaUtil;

import java.io.IOException;

public class MyMediaPlayer {
    private MediaPlayer player; // 媒体支持播放类
    private String path;
    /**
     * Replay counter: reset to 0 by load and raised by one on each playAgain.
     */
    private int time = 0;
    private MediaUtil.EventListener eventListener;

    public MediaPlayer getPlayer() {
        return player;
    }

    public MyMediaPlayer() {
        player = new MediaPlayer();
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public long getDuration(String path) {
        // The created player replaces the field, so its duration is already prepared. A null
        // result returns 0 and keeps the current player.
        MediaPlayer created = MediaPlayer.create(MyApplication.applicationContext, Uri.parse(path));
        if (created == null) {
            return 0;
        }
        if (player != null) {
            player.release();
        }
        player = created;
        return player.getDuration();
    }

    public void load(String path) {
        try {
            this.path = path;
            time = 0;
            // Resetting first is required, because setDataSource is only legal on an idle player,
            // and it may be reused after a previous clip.
            player.reset();
            setDataSource(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setDataSource(final String path) {
        AppExecutors.INSTANCE.diskIO().execute(() -> {
            // Background work: set the data source off the main thread
            try {
                player.setDataSource(path);
            } catch (IOException e) {
                e.printStackTrace();
                // No data source was set, so the player cannot be prepared
                return;
            }
            // Preparing is posted to the main thread so the prepared callback and start run there.
            AppExecutors.INSTANCE.mainThread().execute(() -> {
                // UI thread work
                player.setOnPreparedListener(mp -> {
                    //this method is called when music is prepared
                    player.start();
                    player.setVolume(0.3f, 0.3f);
                });
                player.prepareAsync();
            });
        });

    }

    public void playAgain() {
        time++;
        // Restarts the same prepared source without reloading; it relies on load having completed.
        player.start();
    }

    public void setEventListener(final MediaUtil.EventListener eventListener) {
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    eventListener.onStop();
                }
            });
        }
        this.eventListener = eventListener;

    }

    public int getTime() {
        return time;
    }

    public String getPath() {
        return path;
    }


    public interface EventListener {
        void onStop();
    }
}
