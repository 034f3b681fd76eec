// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): DanmakuTimer.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
