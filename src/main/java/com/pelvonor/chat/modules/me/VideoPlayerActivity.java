/*
 * Reads the video and its list position from the intent and shows the cover over the player until
 * playback is ready. A like or dislike tap sends a request and redraws the counts from the answer.
 * onBackPressed, which the back button also calls, returns the possibly changed video with its
 * position as RESULT_OK. The player comes from ExoPlayerUtil, is paused in onPause and is released
 * in onDestroy.
 */
package com.pelvonor.chat.modules.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.model.Video;
import com.pelvonor.chat.refactor.util.ExoPlayerUtil;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;

import java.io.File;

/**
 * Plays a video that needs no payment: the "video" extra's file (a local path or a file on the
 * server) over its cover. With "showLikeLayout" the like and dislike counts can be tapped; the
 * video goes back to the caller with "position" when the screen closes.
 */
public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as an empty Video, so the screen still builds when the intent has no "video" extra.
     */
    private Video video = new Video();
    /**
     * The caller's list index, passed back unchanged with the result.
     */
    private int position;
    private SimpleExoPlayer exoPlayer;
    private PlayerView playerView;
    private SimpleDraweeView coverView;
    private TextView likeCountView;
    private TextView dislikeCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        Intent intent = getIntent();
        if (intent.hasExtra("video")) {
            video = (Video) intent.getSerializableExtra("video");
        }
        position = intent.getIntExtra("position", 0);
        findViewById(R.id.backBtn).setOnClickListener(this);
        coverView = findViewById(R.id.cover);
        coverView.setImageURI(OtherUtils.getFileUrl(video.getCover_filename()));
        String transitionName = intent.getStringExtra("transitionName");
        // Shared-element name for the cover, which is "cover" when the caller gives none.
        coverView.setTransitionName(TextUtils.isEmpty(transitionName) ? "cover" : transitionName);
        likeCountView = findViewById(R.id.likeCount);
        likeCountView.setOnClickListener(this);
        dislikeCountView = findViewById(R.id.dislikeCount);
        dislikeCountView.setOnClickListener(this);
        // The like row is hidden unless the caller passes showLikeLayout as true.
        findViewById(R.id.likeLayout).setVisibility(intent.getBooleanExtra("showLikeLayout", false) ? View.VISIBLE : View.GONE);
        showLike();

        exoPlayer = ExoPlayerUtil.INSTANCE.getExoPlayer(this);
        playerView = findViewById(R.id.playView);
        playerView.setPlayer(exoPlayer);
        // With no filename no media is set, so only the cover shows.
        if (!TextUtils.isEmpty(video.filename)) {
            // A filename that exists as a file on this device plays as a local path. Anything else
            // is turned into a server URL by getFileDomainUrl.
            String url = new File(video.filename).exists() ? video.filename : OtherUtils.getFileDomainUrl(video.filename);
            exoPlayer.setMediaSource(ExoPlayerUtil.INSTANCE.getMediaItem(url, false));
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    // The cover stays until the first frame can be shown.
                    if (playbackState == Player.STATE_READY) {
                        coverView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void showLike() {
        likeCountView.setText(String.valueOf(video.like_count));
        dislikeCountView.setText(String.valueOf(video.dislike_count));
        // like 1 marks the like icon as pressed and like 2 the dislike icon. Any other value
        // leaves both icons plain.
        likeCountView.setCompoundDrawablesWithIntrinsicBounds(video.like == 1 ? R.drawable.good_mini_press : R.drawable.good_mini_normal, 0, 0, 0);
        dislikeCountView.setCompoundDrawablesWithIntrinsicBounds(video.like == 2 ? R.drawable.dislike_press : R.drawable.dislike_normal, 0, 0, 0);
    }

    /**
     * Sends a like or dislike and shows the counts the server answers with.
     */
    private void vote(String url) {
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            if (!MySingleton.showErrorCode(this, response)) {
                // Each field falls back to its current value when the answer lacks it, so a
                // partial answer leaves the rest as shown.
                video.like_count = response.optInt("like_count", video.like_count);
                video.dislike_count = response.optInt("dislike_count", video.dislike_count);
                video.like = response.optInt("like", video.like);
                showLike();
            }
        }, error -> MySingleton.showVolleyError(this, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            onBackPressed();
        } else if (id == R.id.likeCount) {
            // The id goes in as an "&id=…" piece that ApiUtils uses to build the vote url.
            vote(ApiUtils.getApiVideoLike("&id=" + video.id));
        } else if (id == R.id.dislikeCount) {
            vote(ApiUtils.getApiVideoDislike("&id=" + video.id));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // Pauses without releasing, so the player keeps its position.
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the player from the view before release keeps the view from holding a released
        // player.
        playerView.setPlayer(null);
        exoPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("video", video);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        // Finishes with the reverse shared-element transition when one was set up, and otherwise
        // finishes like finish().
        supportFinishAfterTransition();
    }
}
