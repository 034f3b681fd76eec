/*
 * Shows Danmu items as right-to-left scrolling comments on a master.flame.danmaku view. The
 * constructor turns dp sizes into pixels, builds the DanmakuContext with a custom background
 * stuffer, and starts a background HandlerThread. setDanmakuView must be called to attach and
 * prepare a view, and the view starts itself once prepared. addDanmuList posts a batch to the
 * background thread, and addDanmu loads each avatar asynchronously. When the avatar arrives, it
 * puts the round avatar as an image span ahead of the content and schedules the items
 * ADD_DANMU_TIME apart. destroy quits the thread and releases the view, after which the null
 * checks stop further work.
 */
package com.pelvonor.chat.refactor.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.DynamicDrawableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;

import com.pelvonor.chat.image.ImageSize;
import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.model.liveentity.CenterImageSpan;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.ImageRes;
import com.pelvonor.chat.refactor.util.OtherUtil;
import com.pelvonor.chat.refactor.util.ScreenUtil;
import com.pelvonor.chat.refactor.widget.CircleDrawable;

import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmuControl {

    /**
     * Gap in milliseconds between items of one batch. Item i is timed at current time + i * 2000,
     * so i = 2 appears 4000 ms later.
     */
    private static final long ADD_DANMU_TIME = 2000;

    private Context mContext;


    private DanmakuContext mDanmakuContext;

    private IDanmakuView mDanmakuView;

    private HandlerThread mDanmuThread;

    private Handler mDanmuHandler;

    /**
     * These size fields start as dp values and are overwritten with pixels by setSize. Every read
     * after construction therefore sees pixels.
     */
    private int BITMAP_WIDTH = 18;
    private int BITMAP_HEIGHT = 18;

    /**
     * Target size that getLevelDrawable scales level badges to.
     */
    private int BITMAP_LEVEL_WIDTH = 23;
    private int BITMAP_LEVEL_HEIGHT = 10;

    private int DANMU_TEXT_SIZE = 14;

    private int DANMU_PADDING = 0;

    private int DANMU_PADDING_INNER = 0;

    private int DANMU_RADIUS = 14;

    /**
     * setSize runs exactly once here; a second call would treat pixel values as dp. The thread is
     * started before getLooper so that the Handler gets a live looper to post to.
     */
    public DanmuControl(Context context) {
        this.mContext = context;

        setSize();

        initDanmuConfig();

        mDanmuThread = new HandlerThread("DamuThread222");
        mDanmuThread.start();

        mDanmuHandler = new Handler(mDanmuThread.getLooper());
    }

    private void setSize() {
        BITMAP_WIDTH = ScreenUtil.INSTANCE.dp2px(BITMAP_WIDTH);
        BITMAP_HEIGHT = ScreenUtil.INSTANCE.dp2px(BITMAP_HEIGHT);

        BITMAP_LEVEL_WIDTH = ScreenUtil.INSTANCE.dp2px(BITMAP_LEVEL_WIDTH);
        BITMAP_LEVEL_HEIGHT = ScreenUtil.INSTANCE.dp2px(BITMAP_LEVEL_HEIGHT);

        DANMU_PADDING = ScreenUtil.INSTANCE.dp2px(DANMU_PADDING);
        DANMU_PADDING_INNER = ScreenUtil.INSTANCE.dp2px(DANMU_PADDING_INNER);
        DANMU_RADIUS = ScreenUtil.INSTANCE.dp2px(DANMU_RADIUS);
        DANMU_TEXT_SIZE = ScreenUtil.INSTANCE.dp2px(DANMU_TEXT_SIZE);


    }

    /**
     * Limits right-to-left scrolling to 2 lines. It passes true to preventOverlapping for both
     * scrolling and fixed-top items.
     */
    private void initDanmuConfig() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 2);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuContext = DanmakuContext.create();

        // mCacheStufferAdapter is a field initializer, so it already holds its Proxy when the
        // constructor body reaches this call.
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_NONE)
                .setDuplicateMergingEnabled(false)//合并重复弹幕
                .setScrollSpeedFactor(2.5f)//弹幕滚动速度
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new BackgroundCacheStuffer(), mCacheStufferAdapter)//背景
                .setMaximumLines(maxLinesPair)//弹幕最大行数
                .preventOverlapping(overlappingEnablePair);//设置弹幕重叠与否
    }


    /**
     * Stores the view and prepares it at once. Passing null leaves every view-guarded method below
     * as a no-op.
     */
    public void setDanmakuView(IDanmakuView danmakuView) {
        this.mDanmakuView = danmakuView;
        initDanmuView();
    }

    private void initDanmuView() {
        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                // Playback begins only after the library reports that preparation has finished.
                @Override
                public void prepared() {
                    mDanmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void drawingFinished() {

                }
            });
            // The parser returns an empty set, so the view starts with no items; all content
            // arrives later through addDanmaku.
            mDanmakuView.prepare(new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            }, mDanmakuContext);

            mDanmakuView.enableDanmakuDrawingCache(true);

        }
    }

    /**
     * Pausing is skipped until the view has been prepared.
     */
    public void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void hide() {
        if (mDanmakuView != null) {
            mDanmakuView.hide();
        }

    }

    public void show() {
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }

    }

    /**
     * Resume only acts on a view that is both prepared and currently paused.
     */
    public void resume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    /**
     * Quitting the looper drops runnables that were posted but have not run yet. mDanmuHandler is
     * kept, but its quit looper no longer runs posts. mContext is cleared so image callbacks that
     * arrive later return early.
     */
    public void destroy() {
        if (mDanmuThread != null) {
            mDanmuThread.quit();
            mDanmuThread = null;
        }

        if (mDanmakuView != null) {
            mDanmakuView.release();
            mDanmakuView = null;
        }
        mContext = null;
    }


    /**
     * The whole loop runs on the background thread, so the caller must not change the list after
     * passing it in. The loop index i sets each item's stagger.
     */
    public void addDanmuList(final List<Danmu> danmuLists) {
        if (mDanmuHandler != null) {
            mDanmuHandler.post(() -> {
                for (int i = 0; i < danmuLists.size(); i++) {
                    addDanmu(danmuLists.get(i), i);

                }


            });
        }

    }


    /**
     * Draws the avatar into a bitmap, then lays a 10dp level badge over it at (9dp, 11dp) on an
     * 18dp square. The badge would reach 19dp and 21dp, so its right and bottom edges fall outside
     * the square and are cut off.
     */
    private Drawable addVipLevel(Drawable drawable, VipData vip_data) {
        // A non-opaque drawable gets ARGB_8888 so its transparency is kept; an opaque one uses
        // RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        Bitmap bitmapLevel = BitmapFactory.decodeResource(mContext.getResources(), ImageRes.getVipLevel(vip_data.getLevel()));
        int w = bitmapLevel.getWidth();
        int h = bitmapLevel.getHeight();

        Matrix matrix = new Matrix();
        // The scale factors make the decoded badge exactly 10dp square, whatever its source size.
        float scaleW = (float) ScreenUtil.INSTANCE.dp2px(10) / w;
        float scaleH = (float) ScreenUtil.INSTANCE.dp2px(10) / h;
        matrix.postScale(scaleW, scaleH); // 长和宽放大缩小的比例

        Bitmap resizeBmp = Bitmap.createBitmap(bitmapLevel, 0, 0, w, h, matrix, true);
        Bitmap newb = Bitmap.createBitmap(BITMAP_WIDTH, BITMAP_HEIGHT, Bitmap.Config.ARGB_8888);// 创建一个新的位图

        Canvas cv = new Canvas(newb);
        cv.drawBitmap(bitmap, 0, 0, null);//在 0，0坐标开始画入src
        cv.drawBitmap(resizeBmp, ScreenUtil.INSTANCE.dp2px(9), ScreenUtil.INSTANCE.dp2px(11), null);//在src的右下角画入水印
        cv.save();//保存
        cv.restore();//恢复

        Drawable drawable_vip_level = new BitmapDrawable(newb);
        drawable_vip_level.setBounds(0, 0, BITMAP_WIDTH, BITMAP_HEIGHT);

        return drawable_vip_level;
    }

    /**
     * Nothing is added until the avatar callback runs. The item's time is therefore measured from
     * the view's time at that moment, not from when the batch was posted.
     */
    public void addDanmu(Danmu danmu, int i) {

        try {
            if (mDanmakuView == null) {
                return;
            }

            BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            // When the factory returns null, the same item is retried on the background thread
            // every 1000 ms until a danmaku is created.
            if (danmaku == null) {
                Log.e("addDanmu", "danmaku数据为空");

                mDanmuHandler.postDelayed(() -> addDanmu(danmu, i), 1000);
                return;
            }

            danmaku.userId = 0;
            danmaku.isGuest = false;


            ImageLoader.INSTANCE.loadImage(this.mContext, OtherUtil.INSTANCE.getFileUrl(danmu.avatar_url), BITMAP_WIDTH, BITMAP_HEIGHT, (bitmap -> {
                // The callback can arrive after destroy, so the cleared context or view ends it
                // without adding anything.
                if (mContext == null || mDanmakuView == null) {
                    return null;
                }

                // A failed load falls back to the bundled avatar_gender image. Both the loaded and
                // fallback images are scaled to the avatar size in pixels.
                bitmap = Bitmap.createScaledBitmap(bitmap == null ? BitmapFactory.decodeResource(mContext.getResources(), R.drawable.avatar_gender) : bitmap, BITMAP_WIDTH, BITMAP_HEIGHT, true);
                Log.e("addDanmu", "bitmap " + (bitmap == null));

                CircleDrawable drawable_avatar = new CircleDrawable(mContext, bitmap, danmaku.isGuest);
                drawable_avatar.setBounds(0, 0, BITMAP_WIDTH, BITMAP_HEIGHT);
                // The text becomes an image placeholder for the avatar followed by the content
                // spans.
                danmaku.text = createSystemSpannable(drawable_avatar, danmu.content);
                // This padding is replaced by the 2dp set in BackgroundCacheStuffer.measure when
                // the item is measured.
                danmaku.padding = DANMU_PADDING;
                danmaku.priority = 0;
                danmaku.isLive = false;
                // For example, with i = 1 and the view at 5000 ms, the item is timed at 7000 ms.
                danmaku.setTime(mDanmakuView.getCurrentTime() + (i * ADD_DANMU_TIME));
                // Content longer than 20 characters stays on screen for 12 seconds; shorter
                // content keeps the library's default duration.
                if (danmu.content != null && danmu.content.length() > 20) {
                    danmaku.setDuration(new Duration(12 * 1000));
                }

                danmaku.textSize = DANMU_TEXT_SIZE;
                danmaku.textColor = mContext.getResources().getColor(R.color.white);
                danmaku.textShadowColor = Color.TRANSPARENT;
                danmaku.underlineColor = Color.TRANSPARENT;
                danmaku.borderColor = Color.TRANSPARENT;
                mDanmakuView.addDanmaku(danmaku);

                return null;
            }));


        } catch (Exception e) {
            // This catch covers only the work done before addDanmu returns. A failure here drops
            // the item after printing the stack trace.
            e.printStackTrace();
        }

    }


    /**
     * Returns false for missing data, a missing level or level "0"; any other string, such as "3",
     * returns true.
     */
    private boolean isShowVipLevel(final VipData vip_data) {
        if (vip_data == null) {
            return false;
        }

        if (vip_data.getLevel() == null) {
            return false;
        }

        if ("0".equalsIgnoreCase(vip_data.getLevel())) {
            return false;
        }
        return true;
    }

    /**
     * Adds the badge only when isShowVipLevel allows it; otherwise the avatar is returned
     * unchanged.
     */
    private Drawable showVipLevel(Drawable drawableAvatar, VipData vip_data) {

        if (isShowVipLevel(vip_data)) {

            return addVipLevel(drawableAvatar, vip_data);

        } else {

            return drawableAvatar;

        }
    }

    /**
     * Loads a thumbnail synchronously, falling back to the drawable resource while a context is
     * still held. The result is scaled to the avatar size. For example, a 96-pixel source with a
     * 54-pixel target scales by 0.5625. Returns null if both sources fail.
     */
    private Bitmap getDefaultBitmap(String url, int drawableId) {
        Bitmap bitmap = OtherUtil.INSTANCE.loadImageThumbSync(mContext, url, new ImageSize(BITMAP_WIDTH, BITMAP_HEIGHT), drawableId);
        if (bitmap == null) {
            if (mContext != null) {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableId);

            }
        }

        Bitmap bit = null;

        if (bitmap != null) {

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Matrix matrix = new Matrix();
            float scaleW = (float) BITMAP_WIDTH / w;
            float scaleH = (float) BITMAP_HEIGHT / h;
            matrix.postScale(scaleW, scaleH); // 长和宽放大缩小的比例

            bit = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        }
        return bit;

    }


    /**
     * The level argument is used as a drawable resource id. The decoded image is scaled to
     * BITMAP_LEVEL_WIDTH by BITMAP_LEVEL_HEIGHT, and null is returned if decoding fails.
     */
    private Bitmap getLevelDrawable(int level) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), level);
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Matrix matrix = new Matrix();
            float scaleW = (float) BITMAP_LEVEL_WIDTH / w;
            float scaleH = (float) BITMAP_LEVEL_HEIGHT / h;

            matrix.postScale(scaleW, scaleH); // 长和宽放大缩小的比例

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        }

        return bitmap;

    }

    /**
     * Draws a rounded background resource behind each item and no text outline.
     */
    private class BackgroundCacheStuffer extends SpannedCacheStuffer {
        final Paint paint = new Paint();

        /**
         * Padding is forced to 2dp on every measure, before the superclass computes the item's
         * size from it.
         */
        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            danmaku.padding = ScreenUtil.INSTANCE.dp2px(2);

            super.measure(danmaku, paint, fromWorkerThread);
        }

        /**
         * The right edge follows the item's width. The bottom is a fixed 25dp coordinate, not an
         * offset from top, so at top 0 the background spans 4dp to 25dp, which is 21dp high.
         */
        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {

            paint.setAntiAlias(true);

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_danmu_bg);
            if (drawable != null) {
                drawable.setBounds((int) left, (int) top + ScreenUtil.INSTANCE.dp2px(4), (int) danmaku.getRight(), ScreenUtil.INSTANCE.dp2px(25));

                drawable.draw(canvas);
            }

        }

        /**
         * Left empty so text is drawn without a stroke.
         */
        @Override
        public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {

        }
    }

    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {


        }

        // Only Spanned text is cleared, which releases the spans that hold the avatar drawable.
        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // 去除bitmap的引用
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }
        }
    };


    /**
     * The text is "bitmap " (7 characters) plus the content. The image span covers indexes 0 to 6,
     * leaving the space, and the white monospace span runs from 7 to the end. For example, content
     * "hi" gives "bitmap hi", with the image over 0–6 and the text style over 7–9.
     */
    private SpannableStringBuilder createSystemSpannable(Drawable drawable_avatar, SpannableStringBuilder content) {
        String text = "bitmap" + " ";
        SpannableString spannableString = new SpannableString(text);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableString);

        spannableStringBuilder = spannableStringBuilder.append(content);

        spannableStringBuilder.setSpan(new CenterImageSpan(drawable_avatar, DynamicDrawableSpan.ALIGN_BASELINE), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // If the color lookup throws, the item keeps the image span and the content's own styling.
        try {
            ColorStateList textColor = mContext.getResources().getColorStateList(R.color.white);
            if (textColor != null) {
                int textSize = DANMU_TEXT_SIZE;
                spannableStringBuilder.setSpan(new TextAppearanceSpan("monospace", Typeface.NORMAL, textSize, textColor, textColor), text.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spannableStringBuilder;
    }


    /**
     * Builds "bitmap level " + nickname + ":" + text + " ". The avatar span covers 0–6, the level
     * span covers 7–12 when a level drawable is given, and the text style runs from 13 to the end.
     * For example, nickname "Ann" with text "hi" gives 20 characters, styled from 13 to 20. A null
     * nickname is concatenated as "null" and gets no text style.
     */
    private SpannableStringBuilder createSpannable(Drawable drawable_avatar, Drawable drawable_level, String nickname, String text) {
        String bitmap_str = "bitmap" + " ";
        String level_str = "level" + " ";
        String full_text = bitmap_str + level_str + nickname + ":" + text + " ";


        SpannableString spannableString = new SpannableString(full_text);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableString);


        spannableStringBuilder.setSpan(new CenterImageSpan(drawable_avatar, DynamicDrawableSpan.ALIGN_BASELINE), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (drawable_level != null) {

            int bitmap_str_length = ("bitmap" + " ").length();

            spannableStringBuilder.setSpan(new CenterImageSpan(drawable_level, DynamicDrawableSpan.ALIGN_BASELINE), bitmap_str_length, bitmap_str_length + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        if (nickname != null && nickname.trim() != null) {
            try {
                ColorStateList textColor = mContext.getResources().getColorStateList(R.color.white);
                if (textColor != null) {
                    int textSize = DANMU_TEXT_SIZE;
                    spannableStringBuilder.setSpan(new TextAppearanceSpan("monospace", Typeface.NORMAL, textSize, textColor, textColor), (bitmap_str + level_str).length(), full_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return spannableStringBuilder;
    }


}
