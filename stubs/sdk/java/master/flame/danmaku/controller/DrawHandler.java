// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): DrawHandler.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    /** Events of a danmaku view, on the main thread. */
    public interface Callback {
        /** The view has taken its danmakus and may be started. */
        void prepared();

        /** Once per drawn frame. */
        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        /** Every danmaku added so far has crossed the view. */
        void drawingFinished();
    }
}
