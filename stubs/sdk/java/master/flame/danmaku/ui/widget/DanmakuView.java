// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): DanmakuView.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Draws each danmaku from its time on, moving it from the right edge across to the left for its
 * duration, on the next of the lines allowed for its type; then drops it.
 */
public class DanmakuView extends View implements IDanmakuView {
    private static final long FRAME_MS = 16;

    /**
     * Frames are timed on the main thread through postInvalidateDelayed, unlike the library, whose
     * DrawHandler drives drawing from its own handler thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    /** Line of each danmaku shown so far. */
    private final Map<BaseDanmaku, Integer> lines = new IdentityHashMap<>();
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean hidden;
    private long startedAt;
    private long pausedAt;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.context = context;
        synchronized (danmakus) {
            danmakus.addAll(parser.getDanmakus());
        }
        prepared = true;
        main.post(() -> {
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        postInvalidateDelayed(FRAME_MS);
    }

    @Override
    public void pause() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void resume() {
        if (paused) {
            startedAt += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            postInvalidateDelayed(FRAME_MS);
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void hide() {
        hidden = true;
        invalidate();
    }

    @Override
    public void show() {
        hidden = false;
        invalidate();
    }

    @Override
    public void release() {
        started = false;
        prepared = false;
        List<BaseDanmaku> dropped;
        synchronized (danmakus) {
            dropped = new ArrayList<>(danmakus);
            danmakus.clear();
        }
        for (BaseDanmaku danmaku : dropped) {
            drop(danmaku);
        }
        invalidate();
    }

    /** Nothing is cached: each frame draws the text anew. */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
    }

    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        synchronized (danmakus) {
            danmakus.add(danmaku);
        }
        postInvalidateDelayed(FRAME_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started || context == null) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        BaseCacheStuffer stuffer = context.getCacheStuffer();
        List<BaseDanmaku> current;
        synchronized (danmakus) {
            current = new ArrayList<>(danmakus);
        }
        boolean dropped = false;
        for (BaseDanmaku danmaku : current) {
            long duration = danmaku.getDuration().value;
            if (now >= danmaku.getTime() + duration) {
                synchronized (danmakus) {
                    danmakus.remove(danmaku);
                }
                drop(danmaku);
                dropped = true;
                continue;
            }
            if (now < danmaku.getTime()) {
                continue;
            }
            paint.setTextSize(danmaku.textSize * context.getScaleTextSize());
            paint.setColor(danmaku.textColor);
            if (!lines.containsKey(danmaku)) {
                // Measuring and prepareDrawing happen here on the main thread, always with
                // fromWorkerThread false, while the library can also measure on a worker thread.
                stuffer.measure(danmaku, paint, false);
                int max = context.getMaximumLines(danmaku.getType());
                if (max <= 0) {
                    max = Math.max(1, (int) (getHeight() / Math.max(1, danmaku.paintHeight)));
                }
                lines.put(danmaku, nextLine++ % max);
                if (context.getCacheStufferProxy() != null) {
                    context.getCacheStufferProxy().prepareDrawing(danmaku, false);
                }
                if (callback != null) {
                    callback.danmakuShown(danmaku);
                }
            }
            float left = getWidth() - (now - danmaku.getTime()) * (getWidth() + danmaku.paintWidth) / duration;
            float top = lines.get(danmaku) * danmaku.paintHeight;
            danmaku.layout(left);
            if (!hidden) {
                stuffer.drawDanmaku(danmaku, canvas, left, top, paint);
            }
        }
        boolean empty;
        synchronized (danmakus) {
            empty = danmakus.isEmpty();
        }
        if (dropped && empty && callback != null) {
            callback.drawingFinished();
        }
        if (!paused && !empty) {
            postInvalidateDelayed(FRAME_MS);
        }
    }

    private void drop(BaseDanmaku danmaku) {
        lines.remove(danmaku);
        if (context != null && context.getCacheStufferProxy() != null) {
            context.getCacheStufferProxy().releaseResource(danmaku);
        }
    }
}
