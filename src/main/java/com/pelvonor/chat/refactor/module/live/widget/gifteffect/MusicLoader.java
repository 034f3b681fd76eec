/*
 * Loads sound clips into a MySoundPool by one of three routes: straight from a local path,
 * straight from an Android resource, or from a file found through MusicCache. A url with no cached
 * file is downloaded on a five-thread pool, renamed into the cache directory and loaded afterwards
 * through the Handler. Each load is keyed by the original url, so mCachedMusicId maps that url to
 * the pool's sound id. Because the Handler is built with the no-argument constructor, a
 * MusicLoader must be created on a thread that has a Looper.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.content.Context;
import android.os.Handler;

import com.pelvonor.chat.refactor.constants.FileDirs;
import com.pelvonor.chat.refactor.util.DownloadManager;
import com.pelvonor.chat.refactor.util.OtherUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public class MusicLoader {
    /**
     * Bound to the Looper of the thread that constructs this loader, so deferred loads of
     * downloaded files run on that thread.
     */
    private Handler mHandler = new Handler();
    private ExecutorService executorService;

    private class SoundToLoad {
        public String url;
        public MySoundPool soundPool;

        public SoundToLoad(final String url, final MySoundPool soundPool) {
            this.url = url;
            this.soundPool = soundPool;
        }
    }

    public MusicLoader() {
        // At most five downloads run at once; further tasks wait in the executor's queue.
        executorService = Executors.newFixedThreadPool(5);
    }

    /**
     * When is_local is true, url is itself a file path. Otherwise a non-null MusicCache path is
     * loaded directly, and null sends the url to the download queue; every route loads with
     * priority 1 under the key url.
     */
    public void LoadSound(String url, MySoundPool soundPool, boolean is_local) {
        if (is_local) {
            soundPool.load(url, 1, url);
        } else {
            String file_path = MusicCache.getSound(url);
            if (file_path != null) {
                soundPool.load(file_path, 1, url);
            } else {
                queueSound(url, soundPool);
            }
        }
    }

    /**
     * The clip comes from resId; url serves only as the key in mCachedMusicId.
     */
    public void LoadSound(Context contenxt, String url, MySoundPool soundPool, int resId) {
        soundPool.load(contenxt, url, resId, 1);
    }

    private void queueSound(String url, MySoundPool soundPool) {
        // 放入加载队列
        SoundToLoad soundToLoad = new SoundToLoad(url, soundPool);
        executorService.submit(new SoundLoader(soundToLoad));
    }

    class SoundLoader implements Runnable {
        SoundToLoad soundToload;

        SoundLoader(SoundToLoad soundToLoad) {
            this.soundToload = soundToLoad;
        }

        @Override
        public void run() {
            try {
                // The callback receives the status, byte counts and file, and only SUCCESS is
                // acted on; returning null satisfies the Kotlin Unit return type.
                DownloadManager.INSTANCE.download(soundToload.url, FileDirs.INSTANCE.getCacheDir(), new Function4<DownloadManager.DownloadStatus, Integer, Integer, File, Unit>() {
                    @Override
                    public Unit invoke(DownloadManager.DownloadStatus downloadStatus, Integer downloaded, Integer total, File file) {
                        if (downloadStatus == DownloadManager.DownloadStatus.SUCCESS) {
                            // The cached file is named by md5Code of the url, inside the same
                            // cache directory that the download targets.
                            File file1 = new File(FileDirs.INSTANCE.getCacheDir().getAbsolutePath(), OtherUtil.INSTANCE.md5Code(soundToload.url));
                            file.renameTo(file1);
                            // Loading is posted to the Handler's thread 200 ms later rather than
                            // run on the callback's thread, and it uses the renamed path.
                            mHandler.postDelayed(() -> {
                                if (soundToload != null && soundToload.soundPool != null) {
                                    soundToload.soundPool.load(file1.getAbsolutePath(), 1, soundToload.url);
                                }
                            }, 200);
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
