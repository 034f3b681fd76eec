// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): DanmakuFactory.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {
    /** ms a scrolling danmaku takes to cross at speed factor 1. */
    private static final long SCROLL_DURATION = 3800;

    private final DanmakuContext context;

    public DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    /** Only scrolling danmakus are made here; null for any other type. */
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) {
            return null;
        }
        return new BaseDanmaku(type, new Duration((long) (SCROLL_DURATION * context.getScrollSpeedFactor())));
    }
}
