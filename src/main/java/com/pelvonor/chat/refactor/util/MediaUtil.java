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
            if (eventListener != null) {
                eventListener.onStop();
            }
        });
        player.setDataSource(path);
        player.prepare();
        player.start();
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }
}
