/*
 * Plays one luxury gift effect at a time inside a live room and fills a panel with the sender,
 * receiver, gift name, price and count. showGift picks one of three paths. If both video URLs are
 * present, the video goes to EffectView. If only an effect picture is present, an animated webp is
 * read from cache or downloaded and played with audio. Otherwise a static image is shown over an
 * animated background that fades out. Each finished path goes through playEnd, which may open a
 * performance dialog, calls reset and shows the next queued gift. The shared state is giftModel,
 * currentWebpUri (used to drop stale download results), the queue and a Handler whose delayed
 * endRun hides the view if a playback runs too long.
 */
package com.pelvonor.chat.refactor.module.live.widget.gifteffect;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.constants.FileDirs;
import com.pelvonor.chat.refactor.dialog.RoomPerformanceDialog;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.model.GiftModel;
import com.pelvonor.chat.refactor.module.live.LiveRoomManager;
import com.pelvonor.chat.refactor.util.DownloadManager;
import com.pelvonor.chat.refactor.util.FontsUtil;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.Log;
import com.pelvonor.chat.refactor.util.OtherUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;

public class RoomLuxuryGiftView extends CustomBaseViewRelative {

    private Animation animLeftIn;
    private ImageView imageView_bg;
    private ImageView imageView_gift;
    private TextView textView_gift;
    private Handler mHandler;
    private ImageFilterView sdv_gift_webp;
    private RelativeLayout rl_img, rl_webp;
    private EffectView effectView;
    private ConstraintLayout giftInfoLayout;
    private ImageFilterView avatar;
    private TextView nickname;
    private TextView nickname2;
    private TextView giftName;
    private TextView giftPrice;
    private ImageView giftImgView;
    private TextView txt_times;
    private GiftEffectMusicManager musicManager;

    private TextView txt_times_2;
    private ImageView ivStar;
    private View critView;
    private TextView txt_crit, txt_crit_2;

    /**
     * The gift on screen now. showGift sets it, reset clears it, and setGiftInfo, hide and
     * showWebpNext read it.
     */
    private GiftModel giftModel;
    /**
     * The webp URL whose download result is still wanted. It is set 3000 ms into showWebp and
     * cleared by reset, endRun and hideWebp, so late callbacks for an earlier gift compare unequal
     * and are ignored.
     */
    private String currentWebpUri;
    /**
     * Holds my gifts from the same sender that arrive while one is still visible. playEnd polls
     * the head of this queue.
     */
    private LinkedList<GiftModel> giftModelList = new LinkedList<>();
    /**
     * Copied from the gift's number. hasNext counts it down toward 1.
     */
    private int num = 1;

    public RoomLuxuryGiftView(Context context) {
        super(context);
    }

    public RoomLuxuryGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_luxury_gift_view;
    }

    @Override
    protected void initView() {
        musicManager = GiftEffectMusicManager.getInstance();
        // Bound to the thread that runs initView. All timeouts and delayed steps are posted here,
        // so reset can drop them together with removeCallbacksAndMessages(null).
        mHandler = new Handler();
        imageView_gift = (ImageView) findViewById(R.id.imageView_gift);
        imageView_bg = (ImageView) findViewById(R.id.imageView_bg);
        textView_gift = (TextView) findViewById(R.id.textView_desc);
        sdv_gift_webp = findViewById(R.id.sdv_gift_webp);
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        rl_webp = (RelativeLayout) findViewById(R.id.rl_webp);
        effectView = findViewById(R.id.effectView);

        giftInfoLayout = findViewById(R.id.giftInfoLayout);
        avatar = findViewById(R.id.avatar);
        nickname = findViewById(R.id.nickname);
        nickname2 = findViewById(R.id.nickname2);
        giftName = findViewById(R.id.giftName);
        giftPrice = findViewById(R.id.giftPrice);
        giftPrice.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());
        giftImgView = findViewById(R.id.giftImg);
        ivStar = findViewById(R.id.ivStar);
        txt_times = findViewById(R.id.txt_times);
        txt_times.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());
        txt_times_2 = findViewById(R.id.txt_times_2);
        txt_times_2.setTypeface(FontsUtil.INSTANCE.getDDINExpBold());

        critView = findViewById(R.id.crit);
        txt_crit = findViewById(R.id.txt_crit);
        txt_crit.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "lkfontnew.ttf"));
        txt_crit_2 = findViewById(R.id.txt_crit_2);
        txt_crit_2.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "lkfontnew.ttf"));

    }

    /**
     * isMy  用于防止多个礼物同时接收，只是用来区分是不是我的礼物
     *
     */
    public void showGift(GiftModel giftModel, boolean isMy) {
        // A null gift is ignored and leaves the queue and the view unchanged.
        if (giftModel == null) return;
        //显示一个的
        if (isMy) {
            // Only my gifts are queued. While the view is visible, a gift from the current sender
            // waits in the queue, and a gift from another sender resets the current one and
            // replaces it at once.
            if (getVisibility() == VISIBLE) {//如果前一个还未消失
                if (giftModel.getFrom_uid() == this.giftModel.getFrom_uid()) {
                    Log.INSTANCE.e("NUM", "giftModelList" + giftModelList.size());
                    giftModelList.add(giftModel);
                    return;
                } else {//发送人不同，直接显示
                    reset();
                }

            }
        }
        num = giftModel.getNumber();
        ImageLoader.INSTANCE.displayImage(context, giftModel.getGift_img(), giftImgView);
        ImageLoader.INSTANCE.displayAnimatedWebp(context, R.drawable.gif_room_road_star, ivStar);
        // For a number of 5 both count labels read "×5".
        String times = "×" + num;
        txt_times.setText(times);
        txt_times_2.setText(times);

        setVisibility(VISIBLE);
        startAnimLeftIn();
        // setGiftInfo reads this field, so this assignment must stay ahead of both branches below.
        this.giftModel = giftModel;

        // The video path needs both resolutions to be non-empty. If either is empty, the webp or
        // the image path is used.
        if (!TextUtils.isEmpty(giftModel.getVideo_effect_1080p()) && !TextUtils.isEmpty(giftModel.getVideo_effect_540p())) {
            setGiftInfo();
            rl_img.setVisibility(GONE);
            rl_webp.setVisibility(GONE);
            effectView.setVisibility(VISIBLE);
            // Uses the captured parameter rather than the field, then cancels the fallback timer
            // because playback ended normally.
            effectView.setPlayEnd(() -> {
                playEnd(giftModel);
                mHandler.removeCallbacks(endRun);
                return null;
            });
            effectView.addEffect(giftModel.getVideo_effect_1080p(), giftModel.getVideo_effect_540p());

            mHandler.removeCallbacks(endRun);
            // Fallback timer set to the effect length plus 3000 ms, e.g. 8000 ms for a 5000 ms
            // effect. endRun only hides the views; it does not call playEnd.
            mHandler.postDelayed(endRun, giftModel.getEffect_length() + 3000L);
        } else {
            // The webp path. Picture and audio names are turned into URLs before loading.
            if (giftModel.getEffect_pic() != null && !giftModel.getEffect_pic().isEmpty()) {
                rl_img.setVisibility(GONE);
                rl_webp.setVisibility(VISIBLE);
                effectView.setVisibility(GONE);
                //显示一个的
                showWebp(OtherUtil.INSTANCE.getFileUrl(giftModel.getEffect_pic()), OtherUtil.INSTANCE.getFileUrl(giftModel.getEffect_audio()), giftModel.getEffect_length());
            } else {
                // The static path. show() runs the background animation, and its end leads through
                // hide() to playEnd.
                rl_img.setVisibility(VISIBLE);
                rl_webp.setVisibility(GONE);
                effectView.setVisibility(GONE);
                //显示一个的
                //gift img
                ImageLoader.INSTANCE.displayImage(context, giftModel.getGift_img(), imageView_gift);
                SpannableString ss = getAwardDesc(giftModel);
                textView_gift.setText(ss);
                show();
            }
        }
    }


    //播放活动结束回调
    private void playEnd(GiftModel giftModel) {
        // The dialog gets the passed model before reset nulls the field. reset also sets the view
        // GONE, so the polled gift goes straight to display instead of back into the queue.
        showRoomPerformanceDialog(giftModel);
        reset();
        if (giftModelList != null && giftModelList.size() > 0)//发送下一个礼物
        {
            showGift(giftModelList.poll(), true);
        }
    }

    private void startAnimLeftIn() {
        // Loaded once and reused for every later gift.
        if (animLeftIn == null) {
            animLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.continue_gift_show);
        }
        giftInfoLayout.startAnimation(animLeftIn);
    }

    /**
     * Fills the panel from the field giftModel, which callers must have set before calling this.
     */
    private void setGiftInfo() {
        giftInfoLayout.setVisibility(VISIBLE);

        ImageLoader.INSTANCE.displayImage(context, giftModel.getFrom_avatar(), avatar);
        nickname.setText(giftModel.getFrom_nickname());

        // The crit labels are shown only when the lucky text is non-empty. Otherwise critView is
        // hidden so no text is left over from an earlier gift.
        if (!TextUtils.isEmpty(giftModel.getPk_lucky_text())) {
            txt_crit.setText(giftModel.getPk_lucky_text());
            txt_crit_2.setText(giftModel.getPk_lucky_text());
            critView.setVisibility(View.VISIBLE);
        } else {
            critView.setVisibility(View.GONE);
        }

        nickname2.setText(giftModel.getTo_nickname());
        giftName.setText(giftModel.getGift_name());
        // Built from the value label, the formatted price and the coin label, in that order.
        String price = TranslateResource.INSTANCE.getStringResources(R.string.value) + OtherUtil.INSTANCE.format3Num(giftModel.getGift_price()) + TranslateResource.INSTANCE.getStringResources(R.string.coin);
        giftPrice.setText(price);
        ImageLoader.INSTANCE.displayImage(context, giftModel.getGift_img(), giftImgView);
        ImageLoader.INSTANCE.displayAnimatedWebp(context, R.drawable.gif_room_road_star, ivStar);
    }

    private SpannableString getAwardDesc(GiftModel giftModel) {
        // When the receiver's uid as text equals the room id, ignoring case, the host label
        // replaces the nickname. For example, room "1234" and to_uid 1234 give the host label.
        String toName = getRoomId().equalsIgnoreCase(String.valueOf(giftModel.getTo_uid())) ? TranslateResource.INSTANCE.getStringResources(R.string.room_host) : giftModel.getTo_nickname();
        String str = giftModel.getFrom_nickname() + TranslateResource.INSTANCE.getStringResources(R.string.send2) + toName + " " + giftModel.getGift_name();
        SpannableString ss = new SpannableString(str);
        // Colours only the trailing gift name. For a 20-character string and a 4-character name,
        // the span covers indices 16 to 20.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.room_msg_gift)), str.length() - giftModel.getGift_name().length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    private void show() {
        // setDuration sets the animation to 4000 ms, and fillAfter keeps its last frame until hide
        // fades the whole view.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.luxury_gift_show);
        anim.setFillAfter(true);
        anim.setDuration(4000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                postHide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView_bg.startAnimation(anim);
    }

    private void postHide() {
        // Posted with no delay, so the fade starts on a later pass of the message queue rather
        // than inside the animation-end callback.
        postDelayed(() -> hide(), 0);
    }

    private void hide() {
        // A 600 ms fade of the whole view. Its end calls playEnd with whatever gift the field
        // holds at that moment.
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        set.addAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //礼物显示结束
                playEnd(giftModel);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        set.setDuration(600);
        startAnimation(set);
    }

    public boolean hasNext() {
        // Each true result uses up one unit of the count. With num 3 it returns true twice, then
        // false.
        if (num > 1) {
            num--;
            return true;
        }
        return false;
    }

    //需要用户梦节目接收面板
    public void showRoomPerformanceDialog(GiftModel giftModel) {
        if (giftModel == null)
            return;

        // Shown only when the logged-in user is the receiver and the gift carries skill content.
        if (giftModel.getTo_uid() == PreferenceManager.getInstance().getUserId() && !TextUtils.isEmpty(giftModel.getSkill_content())) {
            RoomPerformanceDialog dialog = new RoomPerformanceDialog(getContext());
            dialog.setContent(giftModel.getFrom_avatar(), giftModel.getUser_live_level(), giftModel.getFrom_nickname(), giftModel.getSkill_content());
            //这里写不同的提示
            dialog.upDate(giftModel.getSkill_content());
            dialog.show();
        }
    }

    /**
     * Timeout for the effect paths. It clears currentWebpUri so a download that finishes later is
     * ignored, and it hides the panel, the webp view and this view. It does not reset state or
     * poll the queue.
     */
    private Runnable endRun = new Runnable() {
        @Override
        public void run() {
            currentWebpUri = null;
            giftInfoLayout.setVisibility(GONE);
            sdv_gift_webp.setVisibility(GONE);
            setVisibility(GONE);
        }
    };

    /**
     * Runs once the webp file is ready. It removes the pending timeout and starts audio from
     * offset 0. The webp then plays for effectLength ms before hideWebp finishes the gift.
     */
    private void startAnim(String url, String audioUrl, long effectLength) {
        mHandler.removeCallbacks(endRun);
        giftInfoLayout.setVisibility(GONE);

        if (sdv_gift_webp != null) {
            ImageLoader.INSTANCE.displayImage(context, url, sdv_gift_webp);
            if (musicManager != null) {
                musicManager.StartMusic(audioUrl, 0);
            }
        }
        mHandler.postDelayed(() -> hideWebp(), effectLength);
    }

    //显示下一个Webp特效
    private void showWebpNext() {
        // Shows the current gift's webp effect again, going back through showWebp.
        setVisibility(VISIBLE);
        //显示一个的
        if (giftModel != null)
            showWebp(OtherUtil.INSTANCE.getFileUrl(giftModel.getEffect_pic()), OtherUtil.INSTANCE.getFileUrl(giftModel.getEffect_audio()), giftModel.getEffect_length());
    }

    /**
     * The info panel shows alone for 3000 ms. After that the URL becomes current, a 7000 ms endRun
     * timeout is set, and the download starts; startAnim removes that timeout if the file arrives
     * in time.
     */
    private void showWebp(String webpUrl, String audioUrl, long effectLength) {
        currentWebpUri = null;
        mHandler.removeCallbacks(endRun);
        sdv_gift_webp.setVisibility(GONE);
        // Clears the previous gift's frame so it is not briefly visible again.
        sdv_gift_webp.setImageResource(0);
        setGiftInfo();
        mHandler.postDelayed(() -> {
            mHandler.postDelayed(endRun, 7000);
            currentWebpUri = webpUrl;
            downLoadWebp(webpUrl, new OnDownLoadWebpListener(webpUrl, audioUrl, effectLength));
        }, 3000);
    }

    private void hideWebp() {
        // Cleared before playEnd so a late download callback for the same URL cannot start the
        // animation again.
        currentWebpUri = null;
        playEnd(giftModel);
    }

    /**
     * Shows the view and runs only the background animation again, without reloading the image or
     * the text.
     */
    private void showNext() {
        setVisibility(VISIBLE);
        show();
    }

    /**
     * 礼物放完了重置
     */
    public void reset() {
        // Drops the current gift, stops music and removes every pending Handler callback
        // (timeouts, the delayed webp start and hideWebp). It also clears the static image and
        // text and hides the view.
        currentWebpUri = null;
        giftModel = null;
        if (musicManager != null) {
            musicManager.stop();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        imageView_gift.setImageDrawable(null);
        textView_gift.setText("");
        critView.setVisibility(View.GONE);
        setVisibility(GONE);
    }

    private String getRoomId() {
        return LiveRoomManager.INSTANCE.getRoomId();
    }

    /**
     * A null listener makes this a no-op, and a null URL reports fail. A cache hit calls
     * downloadSuccess at once on the calling thread. Otherwise the file is downloaded to the cache
     * dir and reported when the download status callback fires, and any exception thrown here
     * becomes fail.
     */
    public void downLoadWebp(final String url, final AOnDownLoadWebpListener listener) {
        if (listener == null) {
            return;
        }
        if (url == null) {
            listener.fail();
            return;
        }
        try {

            String webpPath = getWebp(url);
            if (webpPath != null) {
                listener.downloadSuccess(webpPath);
                return;
            }
            DownloadManager.INSTANCE.download(url, new File(FileDirs.INSTANCE.getCacheDir(), "webp"), (status, progress, readBytes, file) -> {
                if (status == DownloadManager.DownloadStatus.SUCCESS) {
                    // Renamed to the URL's MD5 code, which is the name getWebp looks up, so the
                    // next request for this URL is a cache hit.
                    File newFile = new File(FileDirs.INSTANCE.getCacheDir(), OtherUtil.INSTANCE.md5Code(url));
                    file.renameTo(newFile);
                    listener.downloadSuccess(newFile.getAbsolutePath());
                } else if (status == DownloadManager.DownloadStatus.FAILED) {
                    listener.fail();
                }
                return null;
            });
        } catch (Exception e) {

            e.printStackTrace();
            listener.fail();
        }
    }

    /**
     * Gives the absolute path of the cached file for this URL. It returns null when the URL is
     * null, the cache dir is missing or not a directory, or the file is absent or cannot be
     * opened.
     */
    private String getWebp(String url) {
        if (url == null) {
            return null;
        }
        try {
            File cacheDir = FileDirs.INSTANCE.getCacheDir();
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                return null;
            }

            //有缓存
            File file = new File(cacheDir + File.separator + OtherUtil.INSTANCE.md5Code(url));
            if (file.exists()) {
                FileInputStream inputStream = null;
                // The stream is opened only to check that the file can be read, and the finally
                // block closes it.
                try {
                    inputStream = new FileInputStream(file);
                    return file.getAbsolutePath();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        } catch (Throwable e) {
            throw e;
        }

    }

    /**
     * Receives the result of downLoadWebp. Exactly one of its two methods is called per request
     * that has a listener.
     */
    interface AOnDownLoadWebpListener {

        void downloadSuccess(String webpPath);

        void fail();

    }

    /**
     * Bound to one requested URL and to that URL's audio and length. Results act only while that
     * URL is still current.
     */
    class OnDownLoadWebpListener implements AOnDownLoadWebpListener {
        private final String webpUri;
        private final String audioPath;
        private final long timeLength;

        OnDownLoadWebpListener(String webpUri, String audioPath, long timeLength) {
            this.webpUri = webpUri;
            this.audioPath = audioPath;
            this.timeLength = timeLength;
        }

        @Override
        public void downloadSuccess(String webpPath) {
            // A gift that was reset or replaced in the meantime has changed currentWebpUri, so a
            // stale success is dropped here.
            if (TextUtils.equals(currentWebpUri, webpUri)) {
                startAnim(webpPath, audioPath, timeLength);
            }
        }

        @Override
        public void fail() {
            // Failure for a webp that is still current ends the gift through playEnd().
            if (TextUtils.equals(currentWebpUri, webpUri)) {
                hideWebp();
            }
        }
    }

}
