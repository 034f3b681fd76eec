/*
 * Lazily created singleton that plays short sounds, keyed by url or path, through one shared
 * MySoundPool limited to 13 streams. A key already in mCachedMusicId plays at once. Otherwise the
 * requested loop count is kept in musicLoop and MusicLoader loads the clip, and the pool's
 * load-complete listener maps the sound id back to its key and starts playback with that count.
 * Per sound id the class remembers the last stream id and loop value, which start uses to resume
 * looping streams, stop uses to pause and closeMusic uses to mute. stopAll releases the pool and
 * clears every map, and the next call builds a fresh pool.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class MusicManager {
    private static MusicManager instance = null;
    /**
     * Passed as maxStreams when the pool is created.
     */
    private int musci_len = 13;
    private MySoundPool soundPool;
    private boolean is_close = false;
    /**
     * Sound id to the stream id of its latest play call; stop and closeMusic act on these streams.
     */
    private HashMap<Integer, Integer> musicStreamIdArr = new HashMap<>();
    /**
     * Key to the loop count requested before its load finished; the entry stays after playback
     * starts.
     */
    private HashMap<String, Integer> musicLoop = new HashMap<>();
    /**
     * Sound id to the loop value of its latest start call, read by start to decide between resume
     * and play.
     */
    private HashMap<Integer, Integer> musicStreamLoop = new HashMap<>();

    private MusicLoader musicLoader = null;

    private MusicManager() {
        musicLoader = new MusicLoader();
    }

    public static MusicManager getInstance() {
        if (instance == null) {
            synchronized (MusicManager.class) {
                if (instance == null) {
                    instance = new MusicManager();
                }
            }
        }
        return instance;
    }

    /**
     * The pool is created on first use and again after stopAll nulls the field.
     */
    private MySoundPool getSoundPool() {
        if (soundPool != null) {
            return soundPool;
        }
        soundPool = new MySoundPool(musci_len, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool1, int soundId, int status) {
                // If stopAll cleared the field before this callback ran, nothing is started.
                if (soundPool == null) {
                    return;
                }
                // The map is searched for the key whose value equals the loaded sound id. If none
                // matches, key stays empty and, unless musicLoop holds an entry under it, the
                // sound plays with loop 0. The status argument is not checked.
                String key = "";
                for (Map.Entry<String, Integer> entry : soundPool.mCachedMusicId.entrySet()) {
                    if (entry.getValue() == soundId) {
                        key = entry.getKey();
                        break;
                    }
                }

                if (musicLoop.containsKey(key)) {
                    start(soundId, musicLoop.get(key));
                } else {
                    start(soundId, 0);
                }
            }
        });
        return soundPool;
    }

    /**
     * A cached key plays with the given loop and musicLoop is left unchanged; a new key passes
     * false, so it goes through MusicCache or a download.
     */
    public void StartMusic(String url, int loop) {
        if (getSoundPool().mCachedMusicId.containsKey(url)) {
            start(getSoundPool().mCachedMusicId.get(url), loop);
        } else {
            musicLoop.put(url, loop);
            musicLoader.LoadSound(url, getSoundPool(), false);
        }
    }

    public void startLocalMusic(String path, int loop) {
        if (getSoundPool().mCachedMusicId.containsKey(path)) {
            start(getSoundPool().mCachedMusicId.get(path), loop);
        } else {
            musicLoop.put(path, loop);
            musicLoader.LoadSound(path, getSoundPool(), true);
        }
    }

    /**
     * Resource variant: path is only the lookup key and resource_id supplies the clip.
     */
    public void startLocalMusic(Context contenxt, String path, int resource_id, int loop) {
        if (getSoundPool().mCachedMusicId.containsKey(path)) {
            start(getSoundPool().mCachedMusicId.get(path), loop);
        } else {
            musicLoop.put(path, loop);
            musicLoader.LoadSound(contenxt, path, getSoundPool(), resource_id);
        }
    }

    /**
     * A loop of -1 means loop forever. With a known looping stream and loop -1, the paused stream resumes
     * instead of starting a new one; any other call starts a new stream and overwrites the stored
     * stream id. Priority is 100 - music_id, e.g. sound id 3 gets 97, so earlier-loaded sounds
     * rank higher. Volume is 0 while muted.
     */
    private void start(int music_id, int loop) {
        if (musicStreamIdArr.get(music_id) != null && musicStreamIdArr.get(music_id) > 0) {
            // Integer.valueOf(-1).equals avoids unboxing a null when no loop was recorded for this
            // id.
            if (loop == -1 && Integer.valueOf(-1).equals(musicStreamLoop.get(music_id))) {
                getSoundPool().resume(musicStreamIdArr.get(music_id));
            } else {
                int streamid = getSoundPool().play(music_id, musicIsClose() ? 0 : 1, musicIsClose() ? 0 : 1, 100 - music_id, loop, 1);
                musicStreamIdArr.put(music_id, streamid);
            }
        } else {
            if (loop == -1) {
                int streamid = getSoundPool().play(music_id, musicIsClose() ? 0 : 1, musicIsClose() ? 0 : 1, 100 - music_id, -1, 1);
                musicStreamIdArr.put(music_id, streamid);
            } else {
                int streamid = getSoundPool().play(music_id, musicIsClose() ? 0 : 1, musicIsClose() ? 0 : 1, 100 - music_id, loop, 1);
                musicStreamIdArr.put(music_id, streamid);
            }
        }
        // Recorded on every path, including resume, so the next start compares against this call's
        // loop.
        musicStreamLoop.put(music_id, loop);
    }

    /**
     * A url with no sound id does nothing.
     */
    public void StopMusic(String url) {
        if (getSoundPool().mCachedMusicId.containsKey(url)) {
            stop(getSoundPool().mCachedMusicId.get(url));
        }
    }

    /**
     * Pauses rather than stops, which lets a later start with loop -1 resume the same stream.
     */
    public void stop(int music_id) {
        if (musicStreamIdArr.get(music_id) != null && musicStreamIdArr.get(music_id) > 0) {
            getSoundPool().pause(musicStreamIdArr.get(music_id));
        }
    }

    public void stopAll() {
        if (soundPool != null) {
            // The key map is replaced before release so that lookups no longer find any sound id
            // of the released pool.
            soundPool.mCachedMusicId = new HashMap<>();
            soundPool.release();
        }
        soundPool = null;

        // Stream ids and loop values are dropped with the pool; the mute flag is_close is kept.
        musicStreamIdArr = new HashMap<>();
        musicLoop = new HashMap<>();
        musicStreamLoop = new HashMap<>();
    }

    /**
     * Toggles mute. Every stored stream is visited.
     */
    public void closeMusic() {
        // Flipped before the loop, so the volumes below follow the new state; streams started
        // later take their volume from musicIsClose in start.
        is_close = !musicIsClose();
        if (musicStreamIdArr != null && musicStreamIdArr.size() > 0) {
            for (Integer streamId : musicStreamIdArr.values()) {
                if (streamId == null) {
                    continue;
                }
                if (is_close) {
                    getSoundPool().setVolume(streamId, 0, 0);
                } else {
                    getSoundPool().setVolume(streamId, 1, 1);
                }
            }
        }
    }

    public boolean musicIsClose() {
        return is_close;
    }
}
