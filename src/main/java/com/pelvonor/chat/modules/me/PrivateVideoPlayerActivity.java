/*
 * Plays a paid "read and burn" private video, charges for it, and lets the viewer like or dislike
 * it. Launch extras give the video id, an optional chat message id, list position and whether the
 * like bar shows. A fetch of the video view decides between a burned cover and a pay prompt, and a
 * confirmed charge switches from cover to player. After playback becomes ready, a countdown of the
 * clip length runs; when it reaches zero the cover returns and the view is fetched again. On back,
 * the possibly updated Video and its position go back as the result.
 */
package com.pelvonor.chat.modules.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.refactor.base.RootActivity;
import com.pelvonor.chat.customview.CircleTextProgressbar;
import com.pelvonor.chat.customview.PromptPayView;
import com.pelvonor.chat.customview.RechargeDialogFragment;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.im.repository.MessageRepository;
import com.pelvonor.chat.image.ImageLoader;
import com.pelvonor.chat.image.ImageLoaderUtil;
import com.pelvonor.chat.model.Coin_log;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.model.Video;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ExoPlayerUtil;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.common.log.Log;

import org.json.JSONObject;

public class PrivateVideoPlayerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Spinner that is hidden once a cover is shown or playback is ready.
     */
    private View loadingView;
    /**
     * Overlay with the burn icon and text; visible while the cover is shown and hidden while the
     * video plays.
     */
    private View fenLayout;
    /**
     * Still frame laid over the player from the start of playback until 500 ms after the player
     * first reports ready.
     */
    private ImageView videoCoverView;
    /**
     * Large cover image; also the shared element when a transition name is passed in the launch
     * intent.
     */
    private ImageView coverView;
    private PlayerView playerView;
    private CircleTextProgressbar tv_count_down;
    private ImageView iv_fen;
    private TextView tv_fen;
    private TextView tv_review;
    private TextView btn_review;
    private TextView likeCountView;
    private SimpleDraweeView likeStatusView;
    private TextView dislikeCountView;
    private ImageView dislikeStatusView;

    /**
     * Video id from the launch intent, appended to every view and purchase request.
     */
    private String id;
    private String price;
    private SimpleExoPlayer exoPlayer;
    /**
     * Media file name from the last view response; used both as the play key and, through
     * getFileDomainUrl, as the stream URL.
     */
    private String filename;
    private String videoCover;
    /**
     * "1" means the viewer has already watched, or burned, this video; set from the view response
     * and forced to "1" after a successful purchase.
     */
    private String is_seen;
    /**
     * Non-empty only when opened from a chat message; it is added to the purchase request and
     * selects the chat source for recharge.
     */
    private String chat_text_id;
    private Typeface typeface;
    private String cover;

    /**
     * Defaults to an empty Video so setData and the like calls have an object when no "video"
     * extra is passed; this field, not the parsed response copy, is returned to the caller.
     */
    private Video video = new Video();
    private int position;
    private boolean showLikeLayout;
    /**
     * Cleared when the server reports to_user_gender "1", which skips the countdown, so the video
     * is not burned after playing.
     */
    private boolean isCountDown = true;
    /**
     * Kept so startPlay can remove the previous listener before adding a new one, leaving at most
     * one attached.
     */
    private Player.EventListener playerListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and display on non-secure screens while this paid content
        // is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_private_video_player);
        // Loaded before initView, which applies it to the like and dislike counts.
        typeface = Typeface.createFromAsset(getAssets(), "DINCondensedBold.woff.ttf");
        hideStatusBar();
        setWindowAttributes();
        setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.LIGHT);
        // The player must exist before initView, because initView binds it to the PlayerView.
        exoPlayer = ExoPlayerUtil.INSTANCE.getExoPlayer(this);
        initView();
        // parseIntent has to run before setData, which reads video and showLikeLayout, and before
        // initVideoView, which needs id.
        parseIntent();
        setData();
        initVideoView();
        String transitionName = getIntent().getStringExtra("transitionName");
        if (!TextUtils.isEmpty(transitionName)) {
            Log.e("transitionName", "" + transitionName);
            coverView.setTransitionName(transitionName);
        }
        getWindow().setNavigationBarColor(Color.BLACK);
    }

    @Override
    protected void setWindowAttributes() {
        // On Lollipop and later the status bar is made transparent and content is drawn under it;
        // on Kitkat the translucent flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Marshmallow this call replaces the earlier flag set with the same flags
                    // plus dark status bar icons.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // The topLine spacer is sized to the status bar height, so views constrained below it
            // are not covered by the bar that content now draws under.
            View topLine = findViewById(R.id.topLine);
            ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) topLine.getLayoutParams();
            layoutParams.height=OtherUtils.getStatusBarHeight(this);
            topLine.setLayoutParams(layoutParams);
        }
    }

    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        playerView = (PlayerView) findViewById(R.id.playView);
        playerView.setPlayer(exoPlayer);
        // The playback controller hides 1000 ms after it is shown.
        playerView.setControllerShowTimeoutMs(1000);
        videoCoverView = (ImageView) findViewById(R.id.videoCover);
        tv_count_down = (CircleTextProgressbar) findViewById(R.id.tv_count_down);
        // Hidden until startCountDown makes it visible once playback is ready.
        tv_count_down.setVisibility(View.GONE);
        loadingView = findViewById(R.id.loadingView);
        fenLayout = findViewById(R.id.fenLayout);
        coverView = (ImageView) findViewById(R.id.cover);
        iv_fen = (ImageView) findViewById(R.id.iv_fen);
        tv_fen = (TextView) findViewById(R.id.tv_fen);
        tv_review = (TextView) findViewById(R.id.tv_review);
        btn_review = (TextView) findViewById(R.id.btn_review);
        btn_review.setOnClickListener(this);

        likeCountView = (TextView) findViewById(R.id.likeCount);
        likeCountView.setTypeface(typeface);
        likeStatusView = (SimpleDraweeView) findViewById(R.id.likeStatusView);
        dislikeCountView = (TextView) findViewById(R.id.dislikeCount);
        dislikeCountView.setTypeface(typeface);
        dislikeStatusView = (ImageView) findViewById(R.id.dislikeStatusView);

        findViewById(R.id.likeClickView).setOnClickListener(this);
        findViewById(R.id.dislikeClickView).setOnClickListener(this);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        chat_text_id = intent.getStringExtra("chat_text_id");
        if (intent.hasExtra("video")) {
            video = (Video) intent.getSerializableExtra("video");
        }
        position = intent.getIntExtra("position", 0);
        showLikeLayout = intent.getBooleanExtra("showLikeLayout", false);
    }

    /**
     * When the like bar is shown, it is filled from the passed Video; like 1 marks liked, 2 marks
     * disliked and any other value marks neither.
     */
    private void setData() {
        if (!showLikeLayout) {
            findViewById(R.id.likeLayout).setVisibility(View.GONE);
        } else {
            likeCountView.setText(String.valueOf((video.like_count)));
            dislikeCountView.setText(String.valueOf(video.dislike_count));
            switch (video.like) {
                case 1://已点赞
                    // Clearing the Fresco controller first means a static image is shown and no
                    // earlier animation remains.
                    likeStatusView.setController(null);
                    likeStatusView.setImageResource(R.drawable.fabulous_press);
                    dislikeStatusView.setImageResource(R.drawable.tread_noraml);
                    break;
                case 2://已踩
                    likeStatusView.setController(null);
                    likeStatusView.setImageResource(R.drawable.fabulous_normal);
                    dislikeStatusView.setImageResource(R.drawable.tread_press);
                    break;
                default://未点赞
                    likeStatusView.setController(null);
                    likeStatusView.setImageResource(R.drawable.fabulous_normal);
                    dislikeStatusView.setImageResource(R.drawable.tread_noraml);
                    break;
            }
        }
    }

    /**
     * Initial load of the video view. If the response has no "video", a not found toast is shown
     * and the screen closes. If it is unseen and has a dialog with a title, a pay prompt appears;
     * choosing 0 leaves and any other choice calls consume.
     */
    private void initVideoView() {
        String url = ApiUtils.getApiVideoView("&expand=price&id=" + id);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                if (!MySingleton.showErrorCode(PrivateVideoPlayerActivity.this, response)) {
                    if (response.has("video")) {
                        // This local Video shadows the field; only the strings below are copied
                        // out of it, so the field from the intent is left unchanged.
                        Video video = JSONUtil.fromJSON(response.optString("video"), Video.class);
                        cover = video.getCover();
                        filename = video.filename;
                        videoCover = video.getCover_filename();
                        price = String.valueOf(video.getPrice());
                        is_seen = video.is_seen;
                        String to_user_gender=response.optString("to_user_gender");
                        // With to_user_gender "1" the purchase runs with no prompt and no
                        // countdown; consume is asynchronous, so showCover below runs first and
                        // showVideo replaces it on success.
                        if (!TextUtils.isEmpty(to_user_gender)&&to_user_gender.equals("1")){
                            isCountDown=false;
                            consume();
                        }
                        showCover();
                        if (TextUtils.equals("1", is_seen)) {
                            iv_fen.setImageResource(R.drawable.fen_xiaohui_big);
                            tv_fen.setText(TranslateResource.INSTANCE.getStringResources(R.string.has_burn));
                            String seen_text = response.optString("seen_text");
                            tv_review.setText(seen_text);
                            tv_review.setVisibility(View.VISIBLE);
                            btn_review.setVisibility(View.VISIBLE);
                        } else {
                            iv_fen.setImageResource(R.drawable.fen_huo);
                            tv_fen.setText(TranslateResource.INSTANCE.getStringResources(R.string.read_and_burn));
                            tv_review.setVisibility(View.GONE);
                            btn_review.setVisibility(View.GONE);
                            // The pay prompt is only built for an unseen video whose dialog object
                            // has a "title"; otherwise the cover just stays on screen.
                            JSONObject dialog = response.optJSONObject("dialog");
                            if (dialog != null && dialog.has("title")) {
                                String message = dialog.optString("title");
                                String vipMessage = dialog.optString("vip_text");
                                PromptPayView promptPayView = PromptPayView.Builder(PrivateVideoPlayerActivity.this)
                                        .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.warm_tips))
                                        .setMessage(message)
                                        .setNoLongerCheckBoxStatus(false, false)
                                        .setVipMessage(vipMessage)
                                        .setOnOpenVipListener(() -> {
                                            H5.INSTANCE.store("vip");
                                        })
                                        .setOnSelectedListener((selectId, noLonger) -> {
                                            if (selectId == 0) {
                                                onBackPressed();
                                                return;
                                            }
                                            consume();
                                        }).build();
                                promptPayView.setCanceledOnTouchOutside(false);
                                promptPayView.show();
                            }
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.photo_404));
                        onBackPressed();
                    }
                } else {
                    // When showErrorCode returns true, only err_code "404" adds a toast; unlike
                    // the missing "video" case, the screen stays open.
                    if ("404".equals(response.optString("err_code"))) {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.photo_404));
                    }
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            MySingleton.showVolleyError(this, error);
        });
        // Initial timeout 5000 ms with 3 retries; Volley grows each timeout by timeout times the
        // multiplier, so 1.0 gives up to four attempts of 5, 10, 20 and 40 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches the view again after the countdown ends, to refresh the burn state and cover; no pay
     * prompt is shown and not found does not close the screen.
     */
    private void updateVideoView() {
        String url = ApiUtils.getApiVideoView("&expand=price&id=" + id);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                if (!MySingleton.showErrorCode(PrivateVideoPlayerActivity.this, response)) {
                    if (response.has("video")) {
                        Video video = JSONUtil.fromJSON(response.optString("video"), Video.class);
                        cover = video.getCover();
                        filename = video.filename;
                        videoCover = video.getCover_filename();
                        price = String.valueOf(video.getPrice());
                        is_seen = video.is_seen;
                        showCover();
                        if (TextUtils.equals("1", is_seen)) {
                            iv_fen.setImageResource(R.drawable.fen_xiaohui_big);
                            tv_fen.setText(TranslateResource.INSTANCE.getStringResources(R.string.has_burn));
                            String seen_text = response.optString("seen_text");
                            tv_review.setText(seen_text);
                            tv_review.setVisibility(View.VISIBLE);
                            btn_review.setVisibility(View.VISIBLE);
                        } else {
                            iv_fen.setImageResource(R.drawable.fen_huo);
                            tv_fen.setText(TranslateResource.INSTANCE.getStringResources(R.string.read_and_burn));
                            tv_review.setVisibility(View.GONE);
                            btn_review.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.photo_404));
                    }
                } else {
                    if ("404".equals(response.optString("err_code"))) {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.photo_404));
                    }
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            MySingleton.showVolleyError(this, error);
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Runs when the review button is pressed on a burned video and shows a loading popup for the
     * request. Unlike initVideoView, it shows the pay prompt for any dialog object, whatever
     * is_seen is, and choosing 0 only dismisses it.
     */
    private void reviewVideoView() {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading)).show(this);
        String url = ApiUtils.getApiVideoView("&expand=price&id=" + id);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                // Hidden first, so the popup is closed however the response is handled below.
                PopLoading.INSTANCE.hide();
                if (!MySingleton.showErrorCode(PrivateVideoPlayerActivity.this, response)) {
                    if (response.has("video")) {
                        Video video = JSONUtil.fromJSON(response.optString("video"), Video.class);
                        cover = video.getCover();
                        filename = video.filename;
                        videoCover = video.getCover_filename();
                        price = String.valueOf(video.getPrice());
                        is_seen = video.is_seen;
                        showCover();
                        if (TextUtils.equals("1", is_seen)) {
                            iv_fen.setImageResource(R.drawable.fen_xiaohui_big);
                            tv_fen.setText(TranslateResource.INSTANCE.getStringResources(R.string.has_burn));
                            String seen_text = response.optString("seen_text");
                            tv_review.setText(seen_text);
                            tv_review.setVisibility(View.VISIBLE);
                            btn_review.setVisibility(View.VISIBLE);
                        } else {
                            iv_fen.setImageResource(R.drawable.fen_huo);
                            tv_fen.setText(TranslateResource.INSTANCE.getStringResources(R.string.read_and_burn));
                            tv_review.setVisibility(View.GONE);
                            btn_review.setVisibility(View.GONE);
                        }
                        JSONObject dialog = response.optJSONObject("dialog");
                        if (dialog != null) {
                            String message = dialog.optString("title");
                            String vipMessage = dialog.optString("vip_text");
                            PromptPayView promptPayView = PromptPayView.Builder(this)
                                    .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.warm_tips))
                                    .setMessage(message)
                                    .setNoLongerCheckBoxStatus(false, false)
                                    .setVipMessage(vipMessage)
                                    .setOnOpenVipListener(() -> {
                                        H5.INSTANCE.store("vip");
                                    })
                                    .setOnSelectedListener((selectId, noLonger) -> {
                                        if (selectId == 0) {
                                            return;
                                        }
                                        consume();
                                    }).build();
                            promptPayView.setCanceledOnTouchOutside(false);
                            promptPayView.show();
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.photo_404));
                    }
                } else {
                    if ("404".equals(response.optString("err_code"))) {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.photo_404));
                    }
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            // A network failure here only closes the loading popup; no error is shown.
            PopLoading.INSTANCE.hide();
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Puts the page into cover mode: the burn overlay shows, the spinner and player are hidden,
     * and the cover loads into coverView at its own scale.
     */
    private void showCover() {
        fenLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        playerView.setVisibility(View.GONE);
        ImageLoader imageLoader = new ImageLoader.Builder()
                .url(OtherUtils.getFileUrl(cover))
                .imgView(coverView)
                .placeHolder(-1)
                .isNotAnimation(false)
                .centerCrop(false)
                .build();
        ImageLoaderUtil.getInstance().loadImage(MyApplication.getInstance(), imageLoader);
    }

    /**
     * Buys a view of the video. Example: id 42 and chat_text_id 7 give the params
     * "&id=42&chat_text_id=7", and with no chat id only "&id=42" is sent.
     */
    private void consume() {
        String apiParams = "&id=" + id;
        if (!TextUtils.isEmpty(chat_text_id)) {
            apiParams += "&chat_text_id=" + chat_text_id;
        }
        String url = ApiUtils.getApiVideoMai(apiParams);

        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            // Failures of this request are reported by the error listener below.
            try {
                // Success needs "status" equal to "ok"; the coin log must then be present, or the
                // JSON exception is caught and the video does not play.
                if (response.has("status") && response.getString("status").equals("ok")) {
                    Coin_log coin_log = JSON.parseObject(response.getJSONObject("coin_log").toString(), Coin_log.class);
                    // Both the returned field and is_seen are marked seen, so the caller gets the
                    // burned state in onBackPressed.
                    video.is_seen = "1";
                    is_seen = "1";
                    if (!TextUtils.isEmpty(chat_text_id)) {
                        // The chat message, if any, is updated with the new seen state and coin
                        // log so the chat shows it as opened.
                        MessageRepository.Companion.getInstance().updateMessageByIdPrivatePhoto(chat_text_id, is_seen, coin_log);
                    }
                    showVideo();
                } else {
                    // A response with no "err_code" throws here and is only printed; "no_coin"
                    // opens recharge, tagged as chat if a chat id exists, else as the video list.
                    if (response.getString("err_code").equals("no_coin")) {
                        String fromWhereId = CreateInType.VIDEO_LIST_ACTIVITY.getValue();
                        if (!TextUtils.isEmpty(chat_text_id))
                            fromWhereId = CreateInType.VIDEO_CHAT.getValue();
                        RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment(PrivateVideoPlayerActivity.this, fromWhereId);
                        rechargeDialogFragment.show();
                    } else if (response.has("err_msg")) {
                        if (!response.getString("err_msg").isEmpty()) {
                            ToastUtils.INSTANCE.showToast(response.getString("err_msg"));
                        }
                    }
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }

        }, error -> {
            MySingleton.showVolleyError(this, error);
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Moves from cover to playback: the burn overlay is hidden, the still frame loads over the
     * player and streaming starts.
     */
    private void showVideo() {
        fenLayout.setVisibility(View.GONE);
        ImageLoader imageLoader = new ImageLoader.Builder()
                .url(OtherUtils.getFileUrl(videoCover)).imgView(videoCoverView).centerCrop(false).build();
        ImageLoaderUtil.getInstance().loadImage(MyApplication.getInstance(), imageLoader);
        startPlay();
    }

    /**
     * Runs only if the view exists and isCountDown is still true. The value is in seconds; for
     * example 15 becomes 15000 ms on the progress bar.
     */
    private void startCountDown(int mCountDownTime) {
        if (tv_count_down != null&&isCountDown) {
            tv_count_down.setText(String.valueOf(mCountDownTime));
            tv_count_down.setVisibility(View.VISIBLE);
            tv_count_down.setTimeMillis(mCountDownTime * 1000);
            tv_count_down.reStart();
            tv_count_down.setCountdownProgressListener(0, (what, progress) -> {
                // A progress of 0 marks the end; the cover comes back and updateVideoView fetches
                // the now burned state.
                if (progress == 0) {
                    if (tv_count_down != null) {
                        tv_count_down.stop();
                        tv_count_down.setVisibility(View.GONE);
                        showCover();
                        updateVideoView();
                    }
                }
            });
        }
    }

    private void stopCountDown() {
        if (tv_count_down != null) {
            tv_count_down.stop();
            tv_count_down.resetProgress();
        }
    }

    private void startPlay() {
        // The file name is both the key and, through getFileDomainUrl, the source of the stream
        // URL.
        startPlay(this, filename, OtherUtils.getFileDomainUrl(filename));
    }

    private void startPlay(Context context, String id, String url) {
        // Nothing plays if the file name or the URL is empty, as when purchase succeeds before any
        // view response.
        if (context == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(url))
            return;
        playerView.setVisibility(View.VISIBLE);
        videoCoverView.setVisibility(View.VISIBLE);
        if (exoPlayer != null) {
            // Each call replaces the media source and starts playback once prepared.
            exoPlayer.setMediaSource(ExoPlayerUtil.INSTANCE.getMediaItem(url));
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
            if (playerListener != null) {
                exoPlayer.removeListener(playerListener);
            }
            playerListener = new Player.EventListener() {
                // Per listener, so the countdown starts only on the first READY of this playback
                // and not again when buffering returns to READY.
                private boolean countDownStarted;

                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    switch (playbackState) {
                        case Player.STATE_READY:
                            if (countDownStarted) {
                                break;
                            }
                            countDownStarted = true;
                            // The 500 ms delay keeps the still frame over the player a little
                            // longer; the null check covers the player being released in onPause
                            // during that time.
                            videoCoverView.postDelayed(() -> {
                                if (exoPlayer == null) {
                                    return;
                                }
                                loadingView.setVisibility(View.GONE);
                                videoCoverView.setVisibility(View.GONE);
                                // Duration in ms is turned into whole seconds; for example 15400
                                // ms gives a 15 second countdown.
                                startCountDown((int) (exoPlayer.getDuration() / 1000));
                            }, 500);
                            break;
                    }
                }
            };
            exoPlayer.addListener(playerListener);
        }
    }

    private void stopPlay() {
        stopPlay(filename);
    }

    private void stopPlay(String id) {
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.btn_review:
                reviewVideoView();
                break;
            case R.id.likeClickView:
                like();
                break;
            case R.id.dislikeClickView:
                dislike();
                break;
        }
    }

    /**
     * Sends the like toggle; counts and state come from the response, and each falls back to its
     * current value if the response omits it.
     */
    private void like() {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading)).show(this);
        String url = ApiUtils.getApiVideoLike("&id=" + video.id);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            if (!MySingleton.showErrorCode(this, response)) {
                video.like_count = response.optInt("like_count", video.like_count);
                video.dislike_count = response.optInt("dislike_count", video.dislike_count);
                video.like = response.optInt("like", video.like);
                // A like state of 1 plays the like animation and any other value plays the cancel
                // animation; the res URI path is the drawable's numeric resource id.
                if (video.like == 1) {
                    AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.like_animation)).build())
                            .setAutoPlayAnimations(true)
                            .setOldController(likeStatusView.getController())
                            .build();
                    likeStatusView.setController(draweeController);
                } else {
                    AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setUri(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.cancel_like_animation)).build())
                            .setAutoPlayAnimations(true)
                            .setOldController(likeStatusView.getController())
                            .build();
                    likeStatusView.setController(draweeController);
                }
                // A like request always shows the dislike icon as unpressed.
                dislikeStatusView.setImageResource(R.drawable.tread_noraml);
                likeCountView.setText(String.valueOf(video.like_count));
                dislikeCountView.setText(String.valueOf(video.dislike_count));
            }
            PopLoading.INSTANCE.hide();
        }, error -> {
            PopLoading.INSTANCE.hide();
            MySingleton.showVolleyError(this, error);
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Mirrors like: state 2 presses the dislike icon, and the like icon is reset to a static
     * unpressed image.
     */
    private void dislike() {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading)).show(this);
        String url = ApiUtils.getApiVideoDislike("&id=" + video.id);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            if (!MySingleton.showErrorCode(this, response)) {
                video.like_count = response.optInt("like_count", video.like_count);
                video.dislike_count = response.optInt("dislike_count", video.dislike_count);
                video.like = response.optInt("like", video.like);
                if (video.like == 2) {
                    dislikeStatusView.setImageResource(R.drawable.tread_press);
                } else {
                    dislikeStatusView.setImageResource(R.drawable.tread_noraml);
                }
                likeStatusView.setController(null);
                likeStatusView.setImageResource(R.drawable.fabulous_normal);
                likeCountView.setText(String.valueOf(video.like_count));
                dislikeCountView.setText(String.valueOf(video.dislike_count));
            }
            PopLoading.INSTANCE.hide();
        }, error -> {
            PopLoading.INSTANCE.hide();
            MySingleton.showVolleyError(this, error);
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads the video view so the page reflects what the launched screen
        // changed.
        if (requestCode == 1) {
            initVideoView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    protected void onPause() {
        // While finishing, the player is stopped, released and set to null; the later null checks,
        // startPlay and the delayed runnable rely on that.
        if (isFinishing()) {
            exoPlayer.stop(true);
            exoPlayer.release();
            exoPlayer = null;
        }
        playerView.onPause();
        if (exoPlayer != null) {
            // When not finishing, playback is only stopped, so the player can be used again later.
            exoPlayer.stop();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stopping also halts the countdown, so a paused or hidden screen does not burn the video
        // by reaching zero.
        stopPlay();
        stopCountDown();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Returns the Video, with any purchase or like changes, and its list position so the
        // caller can update that row.
        Intent intent = new Intent();
        intent.putExtra("video", video);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        // The burn overlay is shown again before the exit transition, so the cover rather than the
        // player is seen as the screen closes.
        if (!fenLayout.isShown()) {
            fenLayout.setVisibility(View.VISIBLE);
        }
        supportFinishAfterTransition();
    }
}
