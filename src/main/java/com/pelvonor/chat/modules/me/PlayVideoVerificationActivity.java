/*
 * Shows one user's verification video full screen over a cover image, with the user's avatar,
 * nickname and signature, and buttons to chat, favourite, mute, open their room, list private
 * photos or videos, and a bottom action. navToActivity packs the profile fields into Intent
 * extras. onCreate gets the shared player, looks up the views and then calls parseIntent, which
 * onNewIntent also runs; it copies the extras into fields, fills the views and loads the cover,
 * and a successful load starts playback. onPause and onResume hand playback back and forth through
 * the pausedWhilePlaying flag, and finish stops and releases the player. The bottom button's look
 * and its click action are picked from the same flags in the same order.
 */
package com.pelvonor.chat.modules.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.refactor.base.RootActivity;
import com.pelvonor.chat.common.im.other.LKMessageSend;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.im.util.AppExecutors;
import com.pelvonor.chat.im.vo.MessageSendCreateIn;
import com.pelvonor.chat.image.ImageLoader;
import com.pelvonor.chat.image.ImageLoaderUtil;
import com.pelvonor.chat.image.LoadImgListener;
import com.pelvonor.chat.refactor.model.GiftList;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ExoPlayerUtil;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;

import org.json.JSONObject;

public class PlayVideoVerificationActivity extends BaseActivity implements View.OnClickListener {

    String uid;
    private String filename;
    /**
     * Obtained in onCreate before initView, which attaches it to playerView; finish releases it
     * and sets it to null, which is why every later use checks for null.
     */
    private SimpleExoPlayer exoPlayer;
    private ImageView coverView;
    private SimpleDraweeView avatarView;
    String avatar;
    private TextView nicknameView;
    String nickname;
    private TextView signView;
    /**
     * Favourite flag as a string: "0" shows the not-favourited icon, and any other value, null
     * included, shows the favourited one.
     */
    private String is_fav;
    private TextView btn_fav;
    private String room_cover;
    private String room_enter_cover;
    /**
     * With uid, is_in_live, in_room and is_online pick the bottom button in both parseIntent and
     * onClick: is_in_live "1" is checked first, then is_online "0", then uid equal to in_room,
     * then whether AVChatManager is idle.
     */
    private String is_in_live;
    private String in_room;
    private PlayerView playerView;
    private TextView btn_audio;
    /**
     * Mute state toggled by the audio button; setBtnAudio reads it to choose the icon.
     */
    private boolean isMute = false;
    private TextView bottomBtn;
    private ProgressBar loadingView;
    private String is_online;
    /**
     * Set by onPause only when it pauses a player that was playing, and cleared by onResume when
     * it restarts that player, so onResume restarts only playback that onPause interrupted.
     */
    private boolean pausedWhilePlaying = false;

    /**
     * Each argument goes in as an extra under its own parameter name, and parseIntent reads the
     * same keys back; renaming a key on only one side makes getStringExtra return null for that
     * field.
     */
    public static void navToActivity(Context context, String uid, String cover_filename, String filename, String avatar, String nickname, String sign, String is_fav, String room_cover, String room_enter_cover, String is_in_live, String in_room, String is_online) {
        Intent intent = new Intent(context, PlayVideoVerificationActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("cover_filename", cover_filename);
        intent.putExtra("filename", filename);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickname", nickname);
        intent.putExtra("sign", sign);
        intent.putExtra("is_fav", is_fav);
        intent.putExtra("room_cover", room_cover);
        intent.putExtra("room_enter_cover", room_enter_cover);
        intent.putExtra("is_in_live", is_in_live);
        intent.putExtra("in_room", in_room);
        intent.putExtra("is_online", is_online);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        custom_status_bar = false;
        super.onCreate(savedInstanceState);
        // Swipe-back is tracked from the bottom edge, and the edge size is the full screen height,
        // so the whole height of the screen counts as that edge.
        getSwipeBackLayout().setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM);
        getSwipeBackLayout().setEdgeSize(OtherUtils.getScreenHeight(this));
        // 防截图
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // mainView comes from the base class and is only changed when present; turning off
        // fitsSystemWindows stops it from being padded for the system bars.
        if (mainView != null) {
            mainView.setFitsSystemWindows(false);
        }
        setWindowAttributes();
        setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.LIGHT);
        setContentView(R.layout.activity_play_video_verification);

        // The player has to exist before initView, because initView passes it to playerView.
        exoPlayer = ExoPlayerUtil.INSTANCE.getExoPlayer(this);

        initView();
        // parseIntent runs after initView because it writes into the views that initView looks up.
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-reads every extra and reloads the cover, and the finished cover load
        // starts the new filename.
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        uid = intent.getStringExtra("uid");
        String cover_filename = intent.getStringExtra("cover_filename");
        filename = intent.getStringExtra("filename");
        avatar = intent.getStringExtra("avatar");
        nickname = intent.getStringExtra("nickname");
        String sign = intent.getStringExtra("sign");
        is_fav = intent.getStringExtra("is_fav");
        room_cover = intent.getStringExtra("room_cover");
        room_enter_cover = intent.getStringExtra("room_enter_cover");
        is_in_live = intent.getStringExtra("is_in_live");
        in_room = intent.getStringExtra("in_room");
        is_online = intent.getStringExtra("is_online");

        // The stored avatar value is turned into a full URL with OtherUtils.getFileUrl before
        // Fresco loads it.
        avatarView.setImageURI(OtherUtils.getFileUrl(avatar));
        nicknameView.setText(nickname);
        signView.setText(sign);
        setBtnFav();

        // 处理底部按钮显示
        if (TextUtils.equals(is_in_live, "1")) {
            bottomBtn.setText(TranslateResource.INSTANCE.getStringResources(R.string.enter_in_live_room));
            bottomBtn.setBackgroundResource(R.drawable.shape_gradient_primary_secondary_corners_100);
        } else if (TextUtils.equals(is_online, "0")) {
            bottomBtn.setBackgroundResource(R.drawable.rzsp_dashan);
        } else if (TextUtils.equals(uid, in_room)) {
            bottomBtn.setBackgroundResource(R.drawable.rzsp_dashan);
        } else if (!AVChatManager.INSTANCE.isIdle()) {
            bottomBtn.setBackgroundResource(R.drawable.rzsp_dashan);
        } else {
            bottomBtn.setText(TranslateResource.INSTANCE.getStringResources(R.string.video_call));
            bottomBtn.setBackgroundResource(R.drawable.shape_gradient_primary_secondary_corners_100);
        }
        bottomBtn.setOnClickListener(this);

        // Playback starts only from onLoadingComplete, so if the cover fails or is cancelled the
        // video is not started; the other three callbacks do nothing.
        OtherUtils.displayImage(this, cover_filename, coverView, new LoadImgListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                coverView.setImageBitmap(loadedImage);
                startPlay();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
        // The cover is hidden again here because onPause showed it when it paused a playing video.
        if (pausedWhilePlaying && exoPlayer != null) {
            pausedWhilePlaying = false;
            exoPlayer.setPlayWhenReady(true);
            coverView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A player that isn't playing is paused and stopped; one that is playing is paused until
        // the page resumes, and the cover is shown.
        if (exoPlayer != null && !exoPlayer.isPlaying()) {
            pause();
            exoPlayer.stop();
        } else {
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
                pausedWhilePlaying = true;
            }
            // This branch also runs when exoPlayer is null, and then it only shows the cover.
            coverView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        View topLine = findViewById(R.id.topLine);
        ViewGroup.LayoutParams layoutParams = topLine.getLayoutParams();
        // The height of topLine is set in code to the status bar height reported by OtherUtils.
        layoutParams.height = OtherUtils.getStatusBarHeight(this);
        topLine.setLayoutParams(layoutParams);

        coverView = findViewById(R.id.cover);

        playerView = findViewById(R.id.playView);
        // The playback controller hides itself 1000 ms after it is shown.
        playerView.setControllerShowTimeoutMs(1000);

        loadingView = findViewById(R.id.loadingView);

        playerView.setPlayer(exoPlayer);
        avatarView = findViewById(R.id.sdv_avatar);
        nicknameView = findViewById(R.id.nickname);
        signView = findViewById(R.id.sign);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        btn_fav = findViewById(R.id.btn_fav);
        btn_fav.setOnClickListener(this);
        btn_audio = findViewById(R.id.btn_audio);
        btn_audio.setOnClickListener(this);
        findViewById(R.id.btn_go_room).setOnClickListener(this);
        findViewById(R.id.btn_private_photo).setOnClickListener(this);
        findViewById(R.id.btn_private_video).setOnClickListener(this);
        bottomBtn = findViewById(R.id.bottomBtn);
        bottomBtn.setOnClickListener(this);
    }

    private void startPlay() {
        // A video that is playing is stopped first so the new source replaces it; filename is then
        // resolved to a URL through getFileDomainUrl.
        if (exoPlayer != null && exoPlayer.isPlaying()) {
            stopPlay();
        }
        startPlay(filename, OtherUtils.getFileDomainUrl(filename));
    }

    private void startPlay(String id, String url) {
        // Nothing plays when the filename or the resolved URL is null or empty, and the cover
        // stays as it is.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url)) {
            return;
        }
        // The cover stays visible until the player reports STATE_READY; the listener then hides
        // both the cover and the loading spinner.
        coverView.setVisibility(View.VISIBLE);
        if (exoPlayer != null) {
            exoPlayer.setMediaSource(ExoPlayerUtil.INSTANCE.getMediaItem(url));
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
            // Each call to this method adds its own listener to the player.
            exoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_READY) {
                        loadingView.setVisibility(View.GONE);
                        coverView.setVisibility(View.GONE);
                    }
                }
            });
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

    private void pause() {
        playerView.onPause();
    }

    private void resume() {
        playerView.onResume();
    }

    public void mute(boolean isMute) {
        mute(filename, isMute);
    }

    public void mute(String id, boolean isMute) {
        // The state is stored before the volume is set, so setBtnAudio and the next toggle see the
        // new value even when there is no player; muted is volume 0 and unmuted is 1.
        this.isMute = isMute;
        if (exoPlayer != null) {
            exoPlayer.setVolume(isMute ? 0F : 1F);
        }
    }

    @Override
    public void finish() {
        if (exoPlayer != null) {
            exoPlayer.stop(true);
            exoPlayer.release();
            exoPlayer = null;
        }
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.btn_chat:
                ChatActivity.toChat(this, uid, nickname, avatar);
                break;
            case R.id.btn_fav:
                fav();
                break;
            case R.id.btn_audio:
                // Flips the stored state, so for example a first tap mutes (volume 0) and the icon
                // is then redrawn from the new value.
                mute(!isMute);
                setBtnAudio();
                break;
            case R.id.btn_go_room:
                goRoom(uid);
                break;
            case R.id.bottomBtn:
                // Same precedence as the label in parseIntent: live goes to the room, the three
                // busy or unavailable cases send a greeting, and otherwise a video call is placed.
                if (TextUtils.equals(is_in_live, "1")) {
                    goRoom(uid);
                } else if (TextUtils.equals(is_online, "0")) {
                    chatAccostContent();
                } else if (TextUtils.equals(uid, in_room)) {
                    chatAccostContent();
                } else if (!AVChatManager.INSTANCE.isIdle()) {
                    chatAccostContent();
                } else {
                    // Integer.parseInt throws NumberFormatException if uid is null or not numeric.
                    AVChatManager.INSTANCE.call(this, Integer.parseInt(uid), "", avatar, nickname, "", "");
                }
                break;
            case R.id.btn_private_photo:
                startActivity(new Intent(this, PhotoListActivity.class).putExtra("uid", uid));
                break;
            case R.id.btn_private_video:
                startActivity(new Intent(this, VideoListActivity.class).putExtra("uid", uid));
                break;
        }
    }

    private void fav() {
        // Does nothing unless is_fav is "0"; otherwise it shows the loading popup and sends the
        // favourite request for uid.
        if (TextUtils.equals(is_fav, "0")) {
            PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.handling)).show(this);
            String like_url = ApiUtils.getApiUserFavCreate("&fuid=" + uid);
            JsonObjectRequest request = new JsonObjectRequest(like_url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Only when MySingleton.showErrorCode returns false is the flag flipped, the
                    // icon redrawn and the success toast shown.
                    if (!MySingleton.showErrorCode(PlayVideoVerificationActivity.this, response)) {
                        if (TextUtils.equals(is_fav, "0")) {
                            is_fav = "1";
                        } else {
                            is_fav = "0";
                        }
                        setBtnFav();
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.close_account_process_success));
                    }
                    // The loading popup is hidden on both the response path and the error path.
                    PopLoading.INSTANCE.hide();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MySingleton.showVolleyError(PlayVideoVerificationActivity.this, error);
                    PopLoading.INSTANCE.hide();
                }
            });
            // 5000 ms first timeout with up to 3 retries; with a backoff multiplier of 1, Volley
            // adds the whole current timeout each time, so the tries wait 5000, 10000, 20000 and
            // 40000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
            MySingleton.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, which is why each drawable gets its
     * intrinsic size before it is placed above the text.
     */
    private void setBtnFav() {
        Drawable drawable;
        if (TextUtils.equals(is_fav, "0")) {
            drawable = getResources().getDrawable(R.drawable.rzsp_gz_nor);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            drawable = getResources().getDrawable(R.drawable.rzsp_gz_pas);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // The favourite icon is placed in the top slot, above the button text.
        btn_fav.setCompoundDrawables(null, drawable, null, null);
    }

    private void setBtnAudio() {
        Drawable drawable;
        if (isMute) {
            drawable = getResources().getDrawable(R.drawable.rzsp_jy);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            drawable = getResources().getDrawable(R.drawable.rzsp_sy);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        btn_audio.setCompoundDrawables(null, drawable, null, null);
    }

    private void goRoom(String uid) {
        // Both room images are preloaded on a worker thread with the application instance rather
        // than this activity, which finishes right after starting them.
        final ImageLoader mRoomCoverImageLoader = new ImageLoader.Builder().url(OtherUtils.getFileUrl(room_cover)).build();
        final ImageLoader mRoomEnterCoverImageLoader = new ImageLoader.Builder().url(OtherUtils.getFileUrl(room_enter_cover)).build();
        AppExecutors.INSTANCE.workThread().execute(() -> {
            ImageLoaderUtil.getInstance().loadImageFile(MyApplication.getInstance(), mRoomCoverImageLoader);
            ImageLoaderUtil.getInstance().loadImageFile(MyApplication.getInstance(), mRoomEnterCoverImageLoader);
        });

        finish();
    }

    private void chatAccostContent() {
        // Asks the user-info API for the chat_accost_content text, sends it to uid as a greeting
        // tagged VIDEO_AUTH, and opens the chat only after the send succeeds.
        String chat_accost_content_url = ApiUtils.getApiUserInfo("chat_accost_content");
        JsonObjectRequest request = new JsonObjectRequest(chat_accost_content_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (!MySingleton.showErrorCode(PlayVideoVerificationActivity.this, response)) {
                        String chat_accost_content = response.optString("chat_accost_content");
                        // An empty or missing text means nothing is sent and the chat is not
                        // opened.
                        if (!TextUtils.isEmpty(chat_accost_content)) {
                            LKMessageSend.getInstance().sendHitOnTextMessage(PlayVideoVerificationActivity.this, chat_accost_content, nickname, avatar, Integer.parseInt(uid), null, MessageSendCreateIn.VIDEO_AUTH.getValue(), "", new LKMessageSend.SendMessageResult() {
                                @Override
                                public void onSuccess(GiftList.GiftItem giftItem) {
                                    ChatActivity.toChat(PlayVideoVerificationActivity.this, uid, nickname, avatar);
                                }

                                @Override
                                public void onFailure() {

                                }

                            });
                        }
                    }
                } catch (Exception e) {
                    // Catches exceptions raised while handling the response, such as
                    // Integer.parseInt on a uid that is not numeric.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MySingleton.showVolleyError(PlayVideoVerificationActivity.this, error);
            }
        });
        // Same retry policy as fav: the timeouts grow 5000, 10000, 20000 and 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    // Status bar handling of the base class is switched off on this page.
    @Override
    public void hideStatusBar() {
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    public void setStatusBarColor(int id) {
    }

    @Override
    public void setStatusBarStyle(int color, boolean transparent_bg, boolean font_dark_color) {
    }

    @Override
    public void showStatusBar() {
    }

}
