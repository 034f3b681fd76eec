/*
 * Holds one shared MediaPlayer. Each play releases the current player, prepares a new one on the
 * calling thread and starts it. The new player's completion handler releases it and notifies the
 * single listener.
 */
package com.pelvonor.chat.refactor.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one audio file at a time; a new play stops the previous one. The listener hears when
 * playback ends.
 */
public class MediaUtil {

    public interface EventListener {
        void onStop();
    }

    private static MediaUtil instance;

    private MediaPlayer player;
    private EventListener eventListener;

    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    public void play(String path) throws IOException {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            mp.release();
            // A finished player clears the field only if no later play has replaced it.
            if (player == mp) {
                player = null;
            }
            if (eventListener != null) {
                eventListener.onStop();
            }
        });
        try {
            player.setDataSource(path);
            // prepare blocks the calling thread until the file is ready to play.
            player.prepare();
        } catch (IOException | RuntimeException e) {
            // A failed setup releases the player and clears the field before the exception is
            // rethrown, so no unprepared player remains.
            player.release();
            player = null;
            throw e;
        }
        player.start();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }
}
