/*
 * SoundPool subclass whose public mCachedMusicId map is filled by both load overloads with the
 * caller's key mapped to the returned sound id. Loading the same key again overwrites its id.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;

public class MySoundPool extends SoundPool {
    public HashMap<String, Integer> mCachedMusicId = new HashMap<>();

    public MySoundPool(int maxStreams, int streamType, int srcQuality) {
        super(maxStreams, streamType, srcQuality);
    }

    public int load(String file_path, int priority, String url) {
        // The id is assigned at once while loading goes on asynchronously, so the entry exists
        // before the sound has finished loading.
        int music_id = super.load(file_path, priority);
        mCachedMusicId.put(url, music_id);
        return music_id;
    }

    public int load(Context contenxt, String url, int resource_id, int priority) {
        int music_id = super.load(contenxt, resource_id, priority);
        mCachedMusicId.put(url, music_id);
        return music_id;
    }
}
