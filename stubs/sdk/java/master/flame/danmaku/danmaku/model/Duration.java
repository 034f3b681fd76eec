// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): Duration.
package master.flame.danmaku.danmaku.model;

public class Duration {
    /** ms a danmaku stays on screen. */
    public final long value;

    public Duration(long value) {
        this.value = value;
    }
}
