/*
 * Shows one paid private photo on a screen that blocks screenshots, fetches its state from the
 * photo-view endpoint and first shows a cover with either a "read and burn" or an "already burned"
 * status. Paying through the consume endpoint, either from a prompt dialog or at once when the
 * response's to_user_gender is "1", swaps the cover for the full image. A five-second countdown
 * then returns to the cover and re-fetches the state. Like and dislike calls update counts on the
 * Photo passed in. Leaving always returns that Photo and its list position as the result.
 */
package com.pelvonor.chat.modules.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.github.chrisbanes.photoview.PhotoView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.refactor.base.RootActivity;
import com.pelvonor.chat.customview.CircleTextProgressbar;
import com.pelvonor.chat.customview.PromptPayView;
import com.pelvonor.chat.customview.RechargeDialogFragment;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.im.repository.MessageRepository;
import com.pelvonor.chat.image.LoadImgListener;
import com.pelvonor.chat.model.Coin_log;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.model.Photo;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class PrivatePhotoViewerActivity extends BaseActivity implements View.OnClickListener  {

    /**
     * Starts as an empty Photo and is replaced only by the "photo" intent extra; server responses
     * parse into local copies, so only consume, like and dislike change this object, and it is
     * what goes back to the caller.
     */
    private Photo photo = new Photo();
    private View fenLayout;
    private ImageView coverView;
    private ImageView iv_fen;
    private TextView tv_fen;
    private TextView tv_review;
    private TextView btn_review;
    private CircleTextProgressbar tv_count_down;
    private PhotoView photoView;
    private GifImageView gifImageView;
    private ConstraintLayout loadingLayout;
    private ImageView loadingImg;
    private String id;
    private String chat_text_id;
    private String cover;
    private String filename;
    private String price;
    /**
     * Defaults to true; it is cleared only when the response's to_user_gender is "1", and
     * startCountDown then returns early, so the full photo stays on screen.
     */
    private boolean isCountDown = true;
    /**
     * Set only after the cover bitmap has loaded, so later showCover calls neither reload the
     * cover nor postpone the enter transition again.
     */
    private boolean isCoverLoad = false;

    private Typeface typeface;

    private int position;
    private String is_seen;
    private TextView likeCountView;
    private SimpleDraweeView likeStatusView;
    private TextView dislikeCountView;
    private ImageView dislikeStatusView;
    private boolean showLikeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window content from appearing in screenshots, screen recordings or
        // on non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_view_private_photo);

        //创建字体
        typeface = Typeface.createFromAsset(getAssets(), "DINCondensedBold.woff.ttf");

        // The status bar is hidden here, and setWindowAttributes then lays content out under a
        // transparent bar on newer SDKs.
        hideStatusBar();
        setWindowAttributes();
        setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.LIGHT);

        // Order matters: the typeface must exist before initView applies it, the views must exist
        // before setData fills them, and parseIntent must set id before initPhotoView builds its
        // request URL.
        initView();
        parseIntent();
        setData();
        initPhotoView();
        // The cover view takes the shared-element name from the caller so the transition can match
        // it; with no name, no shared element is set here.
        String transitionName = getIntent().getStringExtra("transitionName");
        if (!TextUtils.isEmpty(transitionName)) {
            coverView.setTransitionName(transitionName);
        }
        // 将底部导航栏颜色修改成黑色
        getWindow().setNavigationBarColor(Color.BLACK);
    }

    // 当sdk版本大于21，则增加沉浸式样式
    @Override
    protected void setWindowAttributes() {
        // On LOLLIPOP and above the status bar becomes transparent with content drawn beneath it.
        // On M and above the second setSystemUiVisibility call replaces the first and adds the
        // light-status-bar flag. On KITKAT alone the translucent flag is used. Below KITKAT
        // nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // topLine is sized to the status bar height so views constrained below it are not
            // covered by the transparent bar; the cast requires topLine's parent to be a
            // ConstraintLayout.
            View topLine = findViewById(R.id.topLine);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topLine.getLayoutParams();
            params.height = OtherUtils.getStatusBarHeight(this);
            topLine.setLayoutParams(params);
        }
    }

    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        photoView = (PhotoView) findViewById(R.id.photoView);
        tv_count_down = (CircleTextProgressbar) findViewById(R.id.tv_count_down);
        // The countdown ring stays hidden until startCountDown runs after the full image has
        // loaded.
        tv_count_down.setVisibility(View.GONE);
        loadingImg = (ImageView) findViewById(R.id.loadingImg);
        loadingLayout = (ConstraintLayout) findViewById(R.id.loadingLayout);

        fenLayout = findViewById(R.id.fenLayout);
        coverView = (ImageView) findViewById(R.id.cover);
        iv_fen = (ImageView) findViewById(R.id.iv_fen);
        tv_fen = (TextView) findViewById(R.id.tv_fen);
        tv_review = (TextView) findViewById(R.id.tv_review);
        btn_review = (TextView) findViewById(R.id.btn_review);
        btn_review.setOnClickListener(this);

        likeCountView = findViewById(R.id.likeCount);
        likeCountView.setTypeface(typeface);
        likeStatusView = findViewById(R.id.likeStatusView);
        dislikeCountView = findViewById(R.id.dislikeCount);
        dislikeCountView.setTypeface(typeface);
        dislikeStatusView = findViewById(R.id.dislikeStatusView);

        findViewById(R.id.likeClickView).setOnClickListener(this);
        findViewById(R.id.dislikeClickView).setOnClickListener(this);
    }

    /**
     * Reads launch extras; id identifies the photo on the server, chat_text_id is set only when
     * opened from a chat message, position defaults to 0 and showLikeLayout to false.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        chat_text_id = intent.getStringExtra("chat_text_id");
        if (intent.hasExtra("photo")) {
            // Replaces the default empty Photo only when the extra is present, so like and dislike
            // use this object's id rather than the id extra.
            photo = (Photo) intent.getSerializableExtra("photo");
        }
        position = intent.getIntExtra("position", 0);
        showLikeLayout = intent.getBooleanExtra("showLikeLayout", false);
    }

    private void setData() {
        // The like bar appears only when the caller asks for it; otherwise the counts and icons
        // are never filled in.
        if (!showLikeLayout) {
            findViewById(R.id.likeLayout).setVisibility(View.GONE);
        } else {
            likeCountView.setText(String.valueOf(photo.like_count));
            dislikeCountView.setText(String.valueOf(photo.dislike_count));
            // 1: liked, 2: disliked, otherwise neither
            if (photo.like == 1) {
                // Clearing the Fresco controller drops any running like animation so the static
                // drawable set next is the one displayed.
                likeStatusView.setController(null);
                likeStatusView.setImageResource(R.drawable.fabulous_press);
                dislikeStatusView.setImageResource(R.drawable.tread_noraml);
            } else if (photo.like == 2) {
                likeStatusView.setController(null);
                likeStatusView.setImageResource(R.drawable.fabulous_normal);
                dislikeStatusView.setImageResource(R.drawable.tread_press);
            } else {
                likeStatusView.setController(null);
                likeStatusView.setImageResource(R.drawable.fabulous_normal);
                dislikeStatusView.setImageResource(R.drawable.tread_noraml);
            }
        }
    }

    /**
     * Initial load, for example id "42" gives the query "&expand=price&id=42". It stores cover,
     * filename, price and is_seen from the response, may start payment at once, shows the cover
     * and sets the burn status. When the photo is unseen and the response has a dialog with a
     * title, it shows a payment prompt.
     */
    private void initPhotoView() {
        StringBuilder params = new StringBuilder();
        params.append("&expand=price").append("&id=").append(id);
        String url = ApiUtils.getApiPhotoView(params.toString());
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                // When showErrorCode reports an error the handler stops here; only err_code "404"
                // also shows the photo-not-found toast.
                if (MySingleton.showErrorCode(PrivatePhotoViewerActivity.this, response))
                {
                    if("404".equals(response.optString("err_code")))
                    {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.photo_404));
                    }
                    return;
                }

                if (response.has("photo")) {
                    // This local Photo shadows the field, so the object returned to the caller is
                    // not replaced by server data.
                    Photo photo = JSONUtil.fromJSON(response.optString("photo"), Photo.class);
                    cover = photo.getCover();
                    filename = photo.filename;
                    price = String.valueOf(photo.getPrice());
                    is_seen = photo.is_seen;

                    String toUserGender = response.optString("to_user_gender");
                    // For to_user_gender "1", payment is requested with no prompt and the
                    // countdown is turned off. showCover below runs before that response arrives,
                    // and showPhoto later hides the cover when payment succeeds.
                    if (!TextUtils.isEmpty(toUserGender) && toUserGender.equals("1")) {
                        isCountDown = false; //关闭展示倒计时
                        consume();
                    }
                    showCover();
                    // is_seen "1" means the photo was already viewed: show the burned icon, the
                    // server's seen_text and the review button. Any other value shows the
                    // burn-on-read state.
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

                        JSONObject dialog = response.optJSONObject("dialog");
                        if (dialog != null && dialog.has("title")) {
                            String title = dialog.optString("title");
                            String vip_text = dialog.optString("vip_text");
                            PromptPayView promptPayView = PromptPayView.Builder(this)
                                    .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.warm_tips))
                                    .setMessage(title)
                                    .setNoLongerCheckBoxStatus(false, false)
                                    .setVipMessage(vip_text)
                                    .setOnOpenVipListener(() -> H5.INSTANCE.store("vip"))
                                    .setOnSelectedListener((btn_id, isChecked) -> {
                                        // Button id 0 leaves the screen, returning the result as
                                        // well; any other button pays through consume.
                                        if (btn_id == 0) {
                                            onBackPressed();
                                            return;
                                        }
                                        consume();
                                    }).build();
                            // The dialog cannot be dismissed by tapping outside, so the user must
                            // choose to pay or leave.
                            promptPayView.setCanceledOnTouchOutside(false);
                            promptPayView.show();
                        }
                    }

                } else {
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.photo_404));
                    // With no "photo" in the response there is nothing to show, so the screen
                    // closes after the toast.
                    onBackPressed();
                }
            } catch (Exception e) {
                // Any exception, including a parse failure, is only logged, and the screen keeps
                // whatever state it already had.
                e.printStackTrace();
            }
        }, error -> {
            MySingleton.showVolleyError(this, error);
        });

        // 5000 ms timeout, 3 retries, multiplier 1.0; Volley adds timeout times multiplier after
        // each failure, so attempts wait 5000, 10000, 20000 and 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Refresh used when the countdown ends: same request as initPhotoView, but it never pays,
     * never shows a dialog and does not leave when "photo" is missing, so it only redraws the
     * cover and burn status.
     */
    private void updatePhotoView() {
        StringBuilder params = new StringBuilder();
        params.append("&expand=price").append("&id=").append(id);
        String url = ApiUtils.getApiPhotoView(params.toString());
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                if (MySingleton.showErrorCode(PrivatePhotoViewerActivity.this, response))
                {
                    if("404".equals(response.optString("err_code")))
                    {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.photo_404));
                    }
                    return;
                }

                if (response.has("photo")) {
                    Photo photo = JSONUtil.fromJSON(response.optString("photo"), Photo.class);
                    cover = photo.getCover();
                    filename = photo.filename;
                    price = String.valueOf(photo.getPrice());
                    is_seen = photo.is_seen;

                    // Shows the cover again; since isCoverLoad is normally true by now, this only
                    // switches visibility without reloading.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            MySingleton.showVolleyError(this, error);
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    //点击回看刷新
    private void reviewPhotoView() {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading))
                .show(this);
        StringBuilder params = new StringBuilder();
        params.append("&expand=price").append("&id=").append(id);
        String url = ApiUtils.getApiPhotoView(params.toString());
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                PopLoading.INSTANCE.hide();
                if (MySingleton.showErrorCode(PrivatePhotoViewerActivity.this, response))
                {
                    if("404".equals(response.optString("err_code")))
                    {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.photo_404));
                    }
                    return;
                }

                if (response.has("photo")) {
                    Photo photo = JSONUtil.fromJSON(response.optString("photo"), Photo.class);
                    cover = photo.getCover();
                    filename = photo.filename;
                    price = String.valueOf(photo.getPrice());
                    is_seen = photo.is_seen;
                    // Unlike the other two loaders, this one does not call showCover, because the
                    // review button is only visible while the cover is already showing.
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

                    // Here the prompt is shown whenever a "dialog" key exists, whatever the burn
                    // status, and no title check is made.
                    if (response.has("dialog")) {
                        JSONObject dialog = response.optJSONObject("dialog");
                        String title = dialog.optString("title");
                        String vip_text = dialog.optString("vip_text");
                        PromptPayView promptPayView = PromptPayView.Builder(this)
                                .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.warm_tips))
                                .setMessage(title)
                                .setNoLongerCheckBoxStatus(false, false)
                                .setVipMessage(vip_text)
                                .setOnOpenVipListener(() -> H5.INSTANCE.store("vip"))
                                .setOnSelectedListener((btn_id, isChecked) -> {
                                    // Button id 0 only closes the prompt and keeps the user on the
                                    // cover, unlike initPhotoView where it leaves the screen.
                                    if (btn_id == 0) {
                                        return;
                                    }
                                    consume();
                                }).build();
                        promptPayView.setCanceledOnTouchOutside(false);
                        promptPayView.show();
                    }

                } else {
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.photo_404));
                    // A missing "photo" closes the screen, as in initPhotoView.
                    onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            PopLoading.INSTANCE.hide();
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Switches to the cover state by hiding the loading view, the full photo and the GIF view. The
     * first time it postpones the shared-element enter transition until the cover bitmap is ready,
     * so the animation lands on a loaded image.
     */
    private void showCover() {
        fenLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        gifImageView.setVisibility(View.GONE);
        if (!isCoverLoad) {
            supportPostponeEnterTransition(); // 延时共享元素转场
            OtherUtils.displayImage(this, cover, coverView, -1, true, new LoadImgListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    // A failed load still starts the postponed transition so the screen does not
                    // stay frozen; isCoverLoad stays false, so the next showCover tries again.
                    supportStartPostponedEnterTransition();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    isCoverLoad = true;
                    coverView.setImageBitmap(loadedImage);
                    // The transition starts only after the bitmap is set, so the shared element
                    // moves onto the real cover.
                    supportStartPostponedEnterTransition(); // 开始共享元素转场
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * Pays for the photo. For example id "42" with chat_text_id "7" gives "&id=42&chat_text_id=7",
     * and chat_text_id is left out when empty. Success marks the photo seen and shows it.
     * "no_coin" opens a recharge dialog. Any other failure shows err_msg when it is non-empty.
     */
    private void consume() {
        StringBuilder params = new StringBuilder();
        params.append("&id=").append(id);
        if (!TextUtils.isEmpty(chat_text_id)) {
            params.append("&chat_text_id=").append(chat_text_id);
        }
        String url = ApiUtils.getApiPhotoMai(params.toString());
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                // getString on "coin_log" or "err_code" throws when the key is missing; the catch
                // below only logs it, so a response that is neither ok nor carries err_code
                // changes nothing on screen.
                if (response.has("status") && response.getString("status").equals("ok")) {
                    Coin_log coin_log = JSON.parseObject(response.getJSONObject("coin_log").toString(), Coin_log.class);

                    // Both the returned Photo and the screen state are marked seen, so the caller
                    // and later checks see "1" before any refresh.
                    photo.is_seen = "1";
                    is_seen = "1";

                    if (!TextUtils.isEmpty(chat_text_id)) {
                        // When opened from a chat, the stored chat message is updated with the
                        // seen flag and the coin log so it matches the purchase.
                        MessageRepository.Companion.getInstance().updateMessageByIdPrivatePhoto(chat_text_id , is_seen , coin_log);
                    }
                    // filename was set by the last photo-view response; showPhoto relies on it, so
                    // consume must follow a successful load.
                    showPhoto(filename);
                } else if (response.getString("err_code").equals("no_coin")) {
                    // The recharge dialog gets a source page: the chat value when chat_text_id is
                    // set, otherwise the photo-list value.
                    String eventPage = CreateInType.PHOTO_LIST_ACTIVITY.getValue();
                    if (!TextUtils.isEmpty(chat_text_id)) {
                        eventPage = CreateInType.PHOTO_CHAT.getValue();
                    }
                    RechargeDialogFragment rechargeDialogFragment = new RechargeDialogFragment(this, eventPage);
                    rechargeDialogFragment.show();
                } else {
                    if (response.has("err_msg")) {
                        if (!response.getString("err_msg").isEmpty()) {
                            ToastUtils.INSTANCE.showToast(response.getString("err_msg"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            MySingleton.showVolleyError(this, error);
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Hides the cover, shows the zoomable PhotoView and loads url into it. The countdown starts
     * only in the load-complete callback, so the five seconds begin once the image is visible; a
     * failed or cancelled load never starts it.
     */
    private void showPhoto(final String url) {
        fenLayout.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);
        gifImageView.setVisibility(View.GONE);
        OtherUtils.displayImage(this, url, photoView, new LoadImgListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // After the first load completes, the same url is loaded again into the same view
                // through the overload with extra arguments.
                OtherUtils.displayImage(PrivatePhotoViewerActivity.this, url, photoView, -1, true);
                startCountDown();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Runs a 5000 ms ring labelled 5. When progress reaches 0 the ring stops and hides, the cover
     * returns and updatePhotoView refreshes the burn status. It does nothing when isCountDown is
     * false.
     */
    private void startCountDown() {
        if (tv_count_down != null) {
            if (!isCountDown) {
                return;
            }
            tv_count_down.setText(String.valueOf(5));
            tv_count_down.setVisibility(View.VISIBLE);
            tv_count_down.setTimeMillis(5000);
            tv_count_down.reStart();
            // Listener id 0 is the only one registered; the null check guards against a callback
            // arriving after the view reference is gone.
            tv_count_down.setCountdownProgressListener(0, (what, progress) -> {
                if (progress == 0 && tv_count_down != null) {
                    tv_count_down.stop();
                    tv_count_down.setVisibility(View.GONE);
                    showCover();
                    updatePhotoView();
                }
            });
        }
    }

    /**
     * Stopping and resetting on exit keeps the progress callback from firing later and calling
     * showCover or updatePhotoView on a closing screen.
     */
    private void stopCountDown() {
        if (tv_count_down != null) {
            tv_count_down.stop();
            tv_count_down.resetProgress();
        }
    }

    /**
     * Routes the back button, the like and dislike areas and the review button; other views are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.likeClickView:
                like();
                break;
            case R.id.dislikeClickView:
                dislike();
                break;
            case R.id.btn_review:
                reviewPhotoView();
                break;
        }
    }

    /**
     * Sends a like for photo.id behind a loading popup. Each count and the like state fall back to
     * their current values when missing from the response. like 1 plays the like animation, any
     * other value plays the cancel animation. The dislike icon resets because liking clears a
     * dislike.
     */
    private void like() {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading))
                .show(this);
        StringBuilder params = new StringBuilder();
        params.append("&id=").append(photo.id);
        String url = ApiUtils.getApiPhotoLike(params.toString());

        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            // When showErrorCode reports an error nothing on screen changes, but the popup is
            // still hidden below.
            if (!MySingleton.showErrorCode(this, response)) {
                photo.like_count = response.optInt("like_count", photo.like_count);
                photo.dislike_count = response.optInt("dislike_count", photo.dislike_count);
                photo.like = response.optInt("like", photo.like);
                if (photo.like == 1) {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.like_animation)).build())
                            .setAutoPlayAnimations(true)
                            .setOldController(likeStatusView.getController())
                            .build();
                    likeStatusView.setController(controller);
                } else {
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.cancel_like_animation)).build())
                            .setAutoPlayAnimations(true)
                            .setOldController(likeStatusView.getController())
                            .build();
                    likeStatusView.setController(controller);
                }
                dislikeStatusView.setImageResource(R.drawable.tread_noraml);
                likeCountView.setText(String.valueOf(photo.like_count));
                dislikeCountView.setText(String.valueOf(photo.dislike_count));
            }
            PopLoading.INSTANCE.hide();
        }, error -> {
            PopLoading.INSTANCE.hide();
            MySingleton.showVolleyError(this, error);
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Mirror of like: like 2 shows the pressed dislike icon, any other value the normal one. The
     * like icon always returns to its static normal drawable, with its controller cleared first so
     * no animation keeps playing.
     */
    private void dislike() {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading))
                .show(this);
        StringBuilder params = new StringBuilder();
        params.append("&id=").append(photo.id);
        String url = ApiUtils.getApiPhotoDislike(params.toString());

        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            if (!MySingleton.showErrorCode(this, response)) {
                photo.like_count = response.optInt("like_count", photo.like_count);
                photo.dislike_count = response.optInt("dislike_count", photo.dislike_count);
                photo.like = response.optInt("like", photo.like);
                if (photo.like == 2) {
                    dislikeStatusView.setImageResource(R.drawable.tread_press);
                } else {
                    dislikeStatusView.setImageResource(R.drawable.tread_noraml);
                }
                likeStatusView.setController(null);
                likeStatusView.setImageResource(R.drawable.fabulous_normal);
                likeCountView.setText(String.valueOf(photo.like_count));
                dislikeCountView.setText(String.valueOf(photo.dislike_count));

            }
            PopLoading.INSTANCE.hide();
        }, error -> {
            PopLoading.INSTANCE.hide();
            MySingleton.showVolleyError(this, error);
        });

        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1 reloads the photo state from the start, including any
        // payment prompt.
        if (requestCode == 1) {
            initPhotoView();
        }
    }

    @Override
    protected void onStop() {
        com.pelvonor.common.log.Log.e("Transition", "onStop");
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed so the result is always set; other keys return false
        // without calling super, so this screen handles none of them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        com.pelvonor.common.log.Log.e("Transition", "onBackPressed");
        // The cover is made visible again so the shared-element return transition animates the
        // cover rather than the full photo.
        if (!fenLayout.isShown()) fenLayout.setVisibility(View.VISIBLE);
        stopCountDown();
        Intent intent = new Intent();
        // Returns the Photo, with any is_seen and like changes, and the caller's position so the
        // caller can update that item.
        intent.putExtra("photo", photo);
        intent.putExtra("position", position);
        setResult(Activity.RESULT_OK, intent);
        // supportFinishAfterTransition runs the return shared-element transition before finishing;
        // overridePendingTransition(0, 0) turns off the default window animation.
        supportFinishAfterTransition();
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Logs each finish under the same "Transition" tag used in onStop and onBackPressed.
        com.pelvonor.common.log.Log.e("Transition", "finish");
        super.finish();
    }
}
