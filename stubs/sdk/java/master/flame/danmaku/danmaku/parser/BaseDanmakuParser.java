// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): BaseDanmakuParser.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

/** Gives a view its first danmakus. */
public abstract class BaseDanmakuParser {
    private Danmakus danmakus;

    protected abstract Danmakus parse();

    public Danmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
        }
        return danmakus;
    }
}
