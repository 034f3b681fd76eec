// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): IDanmakuView.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    boolean isPrepared();

    void start();

    void pause();

    void resume();

    boolean isPaused();

    void hide();

    void show();

    void release();

    void enableDanmakuDrawingCache(boolean enable);

    /** ms on the danmaku timeline: time since start, less the time paused. */
    long getCurrentTime();

    /** May be called from any thread. */
    void addDanmaku(BaseDanmaku danmaku);
}
