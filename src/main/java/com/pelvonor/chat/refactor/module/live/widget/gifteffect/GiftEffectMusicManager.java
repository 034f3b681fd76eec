/*
 * Process-wide holder of one lazily created MyMediaPlayer shared by all gift effects, plus a map
 * from sound path to the replay count requested for it. Each start records the count and loads the
 * path; the player's listener replays the current path while its count exceeds the player's
 * getTime().
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import java.util.HashMap;

public class GiftEffectMusicManager {
    private MyMediaPlayer myMediaPlayer;
    private static GiftEffectMusicManager instance;
    private HashMap<String,Integer> musicLoop = new HashMap<String, Integer>();

    private GiftEffectMusicManager(){}

    public static GiftEffectMusicManager getInstance() {
        if (instance == null) {
            synchronized(GiftEffectMusicManager.class) {
                if (instance == null) {
                    instance = new GiftEffectMusicManager();
                }
            }
        }
        return instance;
    }

    private MyMediaPlayer getMyMediaPlayer() {
        if (myMediaPlayer != null) {
            return myMediaPlayer;
        }
        myMediaPlayer = new MyMediaPlayer();
        // Replay the track until it has been played the requested number of times
        myMediaPlayer.setEventListener(() -> {
            try {
                // A path with no stored count unboxes null and throws, and the catch then skips
                // the replay.
                if(musicLoop.get(myMediaPlayer.getPath())>myMediaPlayer.getTime()) {
                    myMediaPlayer.playAgain();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return myMediaPlayer;
    }

    public void StartMusic(String url, int count) {
        try {
            musicLoop.put(url, count);
            getMyMediaPlayer().load(url);
        } catch (Throwable e) {
            e.printStackTrace();
        } 
    }

    public void stopMusic() {
        getMyMediaPlayer().stop();
    }

    public void startLocalMusic(String path,int count){
        // A later call for the same path overwrites its count; entries are never removed.
        musicLoop.put(path,count);
        getMyMediaPlayer().load(path);
    }

    /**
     * Releases the underlying player and drops it, so the next use builds a new one with a fresh
     * listener.
     */
    public void stopAll() {
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();
            myMediaPlayer.getPlayer().release();
        }
        myMediaPlayer = null;
    }

    public void stop() {
        if (myMediaPlayer != null) {
            myMediaPlayer.stop();
            stopMusic();
        }
    }
}
