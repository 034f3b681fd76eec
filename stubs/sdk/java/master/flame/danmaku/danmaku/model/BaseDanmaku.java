// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): BaseDanmaku.
package master.flame.danmaku.danmaku.model;

/** One item: its text and look, when it appears and for how long, and where it was last drawn. */
public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int underlineColor;
    public int borderColor;
    public int padding;
    public int priority;
    public int userId;
    public boolean isGuest;
    public boolean isLive;
    /** Set by the cache stuffer's measure. */
    public float paintWidth;
    public float paintHeight;

    private final int type;
    private long time;
    private Duration duration;
    private float left;

    public BaseDanmaku(int type, Duration duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    /** When it appears, on the view's timeline (ms). */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    /** Where the view drew it last. */
    public void layout(float left) {
        this.left = left;
    }

    public float getRight() {
        return left + paintWidth;
    }
}
