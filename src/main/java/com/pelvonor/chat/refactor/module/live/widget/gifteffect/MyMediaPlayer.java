/*
 * Wraps a single MediaPlayer that plays one url at volume 0.3. load resets the player, records the
 * path and zeroes the replay counter. setDataSource then sets the source on an IO task, and on a
 * main-thread task prepares asynchronously and starts on prepared. playAgain restarts playback and
 * counts replays. getDuration swaps in a new player made by MediaPlayer.create, which does not
 * carry a completion listener set earlier through setEventListener.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.media.MediaPlayer;
import android.net.Uri;

import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.util.AsyncTaskUtil;
import com.pelvonor.chat.refactor.util.MediaUtil;

import java.io.IOException;

public class MyMediaPlayer {
    private String path;
    private int time;
    private MediaPlayer player = new MediaPlayer();

    public MediaPlayer getPlayer() {
        return player;
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public long getDuration(String url) {
        // create returns null when no player can be made for the uri; the method then returns 0
        // and keeps the current player.
        MediaPlayer created = MediaPlayer.create(RefactorLibrary.INSTANCE.getApplication(), Uri.parse(url));
        if (created == null) {
            return 0;
        }
        if (player != null) {
            // The old player is released before it is replaced, so only one native player is held.
            player.release();
        }
        player = created;
        // Duration in milliseconds; a player from create is already prepared, and a later load
        // resets it.
        return player.getDuration();
    }

    public void load(String url) {
        try {
            time = 0;
            this.path = url;
            // reset runs on the calling thread and returns the player to idle, the state in which
            // setDataSource is accepted.
            player.reset();
            setDataSource(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDataSource(String url) {
        AsyncTaskUtil.INSTANCE.executeIOIntensiveTask(continuation -> {
            try {
                // Runs on the IO task; on IOException the trace is printed and no prepare is
                // scheduled.
                player.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            AsyncTaskUtil.INSTANCE.executeMainIntensiveTask(continuation1 -> {
                // The prepared listener is set before prepareAsync so that the prepared event
                // cannot arrive before it exists.
                player.setOnPreparedListener(mp -> {
                    player.start();
                    player.setVolume((float) 0.3, (float) 0.3);
                });
                player.prepareAsync();
                return null;
            });

            return null;
        });
    }

    public void playAgain() {
        // time counts replays since the last load.
        time++;
        player.start();
    }

    public void setEventListener(final MediaUtil.EventListener eventListener) {
        if (player != null) {
            // Replaces any earlier completion listener on the current player.
            player.setOnCompletionListener(mediaPlayer -> eventListener.onStop());
        }
    }

    public int getTime() {
        return time;
    }

    public String getPath() {
        return path;
    }

    public interface EventListener {
        public void onStop();
    }
}
