/*
 * Shows a user's private videos as a paged three-column grid loaded from the server. When a "type"
 * extra is present, tapping an approved video hands it back to the caller; otherwise tapping opens
 * it for playback. onCreate reads the target uid, builds the views in initView, then calls
 * getDataFromServer, whose replies fill the shared datas list that PrivateVideoAdapter binds.
 * pageIndex and the loading flag keep refresh, load-more and late replies from clashing. A tap
 * goes through click to a native viewer, a burn-after-reading player, or a server price check that
 * can lead to a purchase, and onActivityResult patches one item or reloads page one.
 */
package com.pelvonor.chat.modules.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseEmptyActivity;
import com.pelvonor.chat.refactor.base.RootActivity;
import com.pelvonor.chat.customview.PromptPayView;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.im.util.AppExecutors;
import com.pelvonor.chat.image.ImageLoader;
import com.pelvonor.chat.image.ImageLoaderUtil;
import com.pelvonor.chat.image.LoadImgListener;
import com.pelvonor.chat.modules.speeddating.Helper.SpeedDatingConstants;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.model.Video;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.widget.BSheetDialog;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public class VideoListActivity extends BaseEmptyActivity {

    /**
     * Request code for the cover-selection screen; any result under it reloads the list from page
     * 1, whatever the result code.
     */
    public static final int SET_COVER_REQ_CODE = 111;// 发布视频，选择封面
    /**
     * Request code for the recorder screen; its result carries either a "local_path" or a "path"
     * extra, and onActivityResult branches on which one is set.
     */
    public static final int VIDEO_RECORDER = 110; // 发布视频，录制或拍摄
    /**
     * Request code shared by both players; the result holds an updated Video plus its list
     * position, and only like and seen state are copied back.
     */
    private static final int TO_VIDEO_PLAYER_ACTIVITY_REQUEST_CODE = 512; // 视频播放器
    /**
     * Id of the user whose videos are listed, kept as a string; onCreate fills it from a long, int
     * or String extra and finishes the screen if none is usable.
     */
    private String uid;
    /**
     * A non-null value puts the screen in selection mode: a tap returns the video to the caller
     * instead of playing it, the add button is hidden and the title changes.
     */
    private String type;
    private User user;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private View addButton;
    /**
     * True when uid matches the signed-in user's id; it selects unblurred covers, hides the burn
     * badge, enables long-press delete and routes taps to the native viewer.
     */
    private boolean isMyVideoList;

    private PrivateVideoAdapter adapter;
    /**
     * Square cell size, a third of the screen width, built once in initView and given to every
     * view holder.
     */
    private RecyclerView.LayoutParams itemParams;
    /**
     * Backing list of the adapter; positions stored in view tags, passed to other screens and used
     * by the network callbacks all index into it, so every change must be followed by a notify
     * call.
     */
    private List<Video> datas = new ArrayList<>();
    /**
     * Image-processing query appended to cover file names for other users' videos, producing a
     * resized and blurred image; noBlurSuffix only resizes.
     */
    private String blurSuffix;
    private String noBlurSuffix;
    /**
     * One-based page wanted next. Load-more increments it, refresh and a finished cover screen
     * reset it to 1, and a failed load steps it back by one.
     */
    private int pageIndex = 1;
    private Typeface typeface;

    /**
     * Reads the adapter position that onBindViewHolder stored as the thumb's plain tag.
     */
    private View.OnClickListener onItemClickListener = v -> {
        int position = (int) v.getTag();
        if (type != null) {
            Video video = datas.get(position);
            // public_at > 0 counts as approved here and in the adapter, where unapproved items
            // show the checking flag instead of like counts.
            if (video.public_at > 0) {
                int[] ids = new int[]{video.id};
                Intent intent = new Intent();
                intent.putExtra("ids", ids);
                intent.putExtra("pic", video.getCover_filename());
                intent.putExtra("id", video.id);
                intent.putExtra("cover_filename", video.getCover_filename());
                intent.putExtra("length", video.getLength());
                intent.putExtra("filename", video.filename);
                intent.putExtra("width", video.getWidth());
                intent.putExtra("height", video.getHeight());
                // The result must be set before finishing, or the caller receives nothing.
                setResult(RESULT_OK, intent);
                supportFinishAfterTransition();
            } else {
                ToastUtils.INSTANCE.showToast(getString(R.string.pls_select_approved_video));
            }
        } else {
            click(position);
        }
    };

    /**
     * Uses the Video stored under R.id.tag_position rather than a position, so the delete targets
     * that object even if the list has shifted. Returns true in every case, so the long press is
     * always consumed.
     */
    private View.OnLongClickListener onItemLongClickListener = v -> {
        if (isMyVideoList) {
            Video video = (Video) v.getTag(R.id.tag_position);
            new BSheetDialog.Builder(VideoListActivity.this)
                    .addItem(1, R.string.delete)
                    .setOnItemClickListener(identifier -> {
                        deleteVideo(video);
                        // Returning null satisfies the Kotlin callback's Unit return type.
                        return null;
                    })
                    .build()
                    .show();
        }
        return true;
    };

    @Override
    public void setStatusBarColor(int color) {

    }

    @Override
    public void hideStatusBar() {

    }

    @Override
    public void showStatusBar() {

    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    public void setStatusBarStyle(int titleBarColor, boolean underStatusBar, boolean darkStatusBar) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        custom_status_bar = false;
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if (mainView != null) {
            mainView.setFitsSystemWindows(false);
        }
        setWindowAttributes();
        if (MyApplication.getInstance().isXiaoXinDong()) {
            setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.LIGHT);
        }
        setContentView(R.layout.activity_video_list);
        // Loaded before any view holder exists, because every holder applies this typeface to its
        // like and dislike counts.
        typeface = Typeface.createFromAsset(getAssets(), "DINCondensedBold.woff.ttf");

        // Must run before the uid handling below, which uses addButton, recyclerView and the
        // adapter that initView assigns.
        initView();

        Intent intent = getIntent();
        long longValue = 0;
        // The uid extra may arrive as a long, an int or a String, and the reads are tried in that
        // order. Bundle returns the default 0 when the stored type differs. For example, an int 42
        // gives 0 here, then 42 from getIntExtra, so uid becomes "42"; a String "42" gives 0 from
        // both numeric reads and comes from getStringExtra instead.
        try {
            longValue = intent.getLongExtra("uid", 0);
        } catch (Exception e) {
        }

        if (longValue == 0) {
            try {
                longValue = intent.getIntExtra("uid", 0);
            } catch (Exception e) {
            }
        }

        if (longValue != 0) {
            uid = String.valueOf(longValue);
        } else {
            uid = intent.getStringExtra("uid");
        }

        // Without a usable uid the screen closes and nothing is requested.
        if (uid == null || "".equals(uid)) {
            supportFinishAfterTransition();
        } else {
            // Compared as strings, since uid is a string and the stored user id is converted with
            // String.valueOf.
            isMyVideoList = uid.equals(String.valueOf(PreferenceManager.getInstance().getUserId()));
            type = getIntent().getStringExtra("type");
            // The add button appears only on the user's own list, and only outside selection mode.
            addButton.setVisibility(isMyVideoList && type == null ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(R.id.title)).setText(type == null ? R.string.private_video : R.string.select_private_video);
            recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
            getDataFromServer();
        }

        if (MyApplication.getInstance().isXiaoXinDong()) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies like, counts and seen state into the existing object instead of replacing it, so
        // the list keeps its other fields for that item.
        if (requestCode == TO_VIDEO_PLAYER_ACTIVITY_REQUEST_CODE) {
            if (data != null) {
                Video video = (Video) data.getSerializableExtra("video");
                if (null != video) {
                    int position = data.getIntExtra("position", -1);
                    // The position is bounds-checked because the list can be refreshed or
                    // shortened while the player is open.
                    if (position >= 0 && position < datas.size()) {
                        Video oldVideo = datas.get(position);
                        oldVideo.like = video.like;
                        oldVideo.like_count = video.like_count;
                        oldVideo.dislike_count = video.dislike_count;
                        oldVideo.is_seen = video.is_seen;

                        adapter.notifyItemChanged(position);
                    }
                }
            }
        } else if (requestCode == VIDEO_RECORDER) {
            // A "local_path" goes through uploadFile's existence check first; a plain "path" goes
            // straight to the cover screen.
            if (data != null && data.getExtras() != null) {
                if (data.getExtras().getString("local_path") != null) {
                    uploadFile(data.getExtras().getString("local_path"));
                } else {
                    Intent intent = new Intent(this, VideoSetCoverActivity.class);
                    intent.putExtra("path", data.getExtras().getString("path"));
                    startActivityForResult(intent, SET_COVER_REQ_CODE);
                }
            }
        } else if (requestCode == SET_COVER_REQ_CODE) {
            pageIndex = 1;
            recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
            getDataFromServer();
        }
    }

    /**
     * Sends a local video file to the cover screen only if the file exists; a missing file shows a
     * toast and stops.
     */
    private void uploadFile(String localPath) {
        File fLocalPath = new File(localPath);
        if (!fLocalPath.exists()) {
            ToastUtils.INSTANCE.showToast(getString(R.string.file_not_exist));
            return;
        }
        Intent intent = new Intent(this, VideoSetCoverActivity.class);
        intent.putExtra("local_path", localPath);
        startActivityForResult(intent, SET_COVER_REQ_CODE);

    }

    /**
     * Set while a list request is in flight. It makes overlapping calls to getDataFromServer
     * return early and stops load-more; every reply path clears it.
     */
    private boolean loading = false;

    /**
     * A reply for a page other than the one now wanted is dropped, and the wanted page is asked for.
     */
    private boolean reloadIfStale(int requestPage) {
        // Compares the page captured when the request was sent with the page wanted now. For
        // example, page 2 is in flight and the user pulls to refresh, so pageIndex becomes 1; the
        // refresh call returned early because loading was set, so this check is what fetches page
        // 1 once the page 2 reply arrives. A true result tells the caller to drop the reply.
        if (requestPage == pageIndex) {
            return false;
        }
        loading = false;
        getDataFromServer();
        return true;
    }

    private void getDataFromServer() {
        // A second call while a request is out does nothing now; any page change it asked for is
        // caught by reloadIfStale when the reply comes back.
        if (loading) return;
        loading = true;
        refreshLayout.setRefreshing(true);

        String api = "gender|coins|video_list&page=" + pageIndex;
        if (uid != null && !uid.isEmpty()) {
            api += "&uid=" + uid;
        }
        api = ApiUtils.getApiUserInfo(api);
        // The page is captured so both callbacks can tell whether their reply is still wanted.
        final int requestPage = pageIndex;

        JsonObjectRequest request = new JsonObjectRequest(api, null,
                response -> {
                    if (reloadIfStale(requestPage)) return;

                    // A false result from showErrorCode is treated as success; in the other case
                    // only the page counter and loading indicators are restored.
                    if (!MySingleton.showErrorCode(this, response)) {
                        user = JSON.parseObject(response.toString(), User.class);
                        LoadMoreRecyclerView.Status status = LoadMoreRecyclerView.Status.STATUS_NORMAL;
                        List<Video> data = user.getVideo_list();
                        if (data != null) {
                            // The empty view appears only when the first page comes back with no
                            // items; an empty later page leaves the grid as it is.
                            if (data.size() == 0 && pageIndex == 1) {
                                showEmpty();
                            } else {
                                hiddenEmpty();
                            }
                            // Page 1 replaces the list and later pages append to it.
                            if (pageIndex == 1) datas.clear();
                            datas.addAll(data);
                            // Fewer than 20 items marks the last page: 20 items leave paging open,
                            // while 7 end it. A missing list also ends paging.
                            if (data.size() < 20)
                                status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA;
                        } else {
                            status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA;
                        }
                        recyclerView.setStatus(status);
                        refreshLayout.setRefreshing(false);
                        recyclerView.loadingComplete();
                        adapter.notifyDataSetChanged();

                        // Gives the worker a snapshot so later changes to datas don't disturb its
                        // loop; the Video objects are shared, so sizes it fills in also show in
                        // datas.
                        updateWH(new ArrayList<>(datas));
                    } else {
                        // Rolls back the page that failed so the next load-more asks for it again:
                        // a failure on page 3 sets pageIndex to 2, and the next load-more returns
                        // it to 3.
                        if (pageIndex > 1) pageIndex--;
                        refreshLayout.setRefreshing(false);
                        recyclerView.loadingComplete();
                    }
                    loading = false;
                },
                error -> {
                    if (reloadIfStale(requestPage)) return;
                    if (pageIndex > 1) pageIndex--;
                    refreshLayout.setRefreshing(false);
                    recyclerView.loadingComplete();
                    loading = false;
                });
        // 5000 ms timeout, up to 3 retries, backoff multiplier 1.0, so every retry uses the same
        // timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private class PrivateVideoAdapter extends RecyclerView.Adapter<PrivateVideoViewHolder> {

        private LayoutInflater inflater = LayoutInflater.from(VideoListActivity.this);
        /**
         * One density-independent pixel converted to pixels and rounded, used as the gap between
         * cells.
         */
        private int itemPadding = (int) (1 * getResources().getDisplayMetrics().density + 0.5f);
        private Drawable likeDrawableNormal;
        private Drawable likeDrawablePressed;
        private Drawable dislikeDrawableNormal;
        private Drawable dislikeDrawablePressed;

        /**
         * Bounds are set once because setCompoundDrawables draws each drawable using its own
         * bounds; without them the icons would have zero size.
         */
        PrivateVideoAdapter() {
            likeDrawableNormal = ContextCompat.getDrawable(VideoListActivity.this,
                    R.drawable.good_mini_normal);
            likeDrawableNormal.setBounds(0, 0, likeDrawableNormal.getMinimumWidth(),
                    likeDrawableNormal.getMinimumHeight());

            likeDrawablePressed = ContextCompat.getDrawable(VideoListActivity.this,
                    R.drawable.good_mini_press);
            likeDrawablePressed.setBounds(0, 0, likeDrawablePressed.getMinimumWidth(),
                    likeDrawablePressed.getMinimumHeight());

            dislikeDrawableNormal = ContextCompat.getDrawable(VideoListActivity.this,
                    R.drawable.dislike_normal);
            dislikeDrawableNormal.setBounds(0, 0, dislikeDrawableNormal.getMinimumWidth(),
                    dislikeDrawableNormal.getMinimumHeight());

            dislikeDrawablePressed = ContextCompat.getDrawable(VideoListActivity.this,
                    R.drawable.dislike_press);
            dislikeDrawablePressed.setBounds(0, 0, dislikeDrawablePressed.getMinimumWidth(),
                    dislikeDrawablePressed.getMinimumHeight());
        }

        @Override
        public PrivateVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PrivateVideoViewHolder(inflater.inflate(R.layout.private_video_list_item,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(PrivateVideoViewHolder holder, int position) {
            // With three spans, column = position % 3, and the outer side of edge cells gets no
            // padding. Position 4 gives column 1 with padding on all sides; position 5 gives
            // column 2 with no right padding.
            int column = position % 3;
            if (column == 0) {
                holder.itemView.setPadding(0, itemPadding, itemPadding, itemPadding);
            } else if (column == 2) {
                holder.itemView.setPadding(itemPadding, itemPadding, 0, itemPadding);
            } else {
                holder.itemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            }
            Video video = datas.get(position);
            // Own videos load a resized cover; other users' videos load a blurred one.
            if (isMyVideoList) {
                holder.thumbView.setImageURI(OtherUtils.getFileUrl(video.getCover_filename() + noBlurSuffix));
            } else {
                holder.thumbView.setImageURI(OtherUtils.getFileUrl(video.getCover_filename() + blurSuffix));
            }
            // The burn badge shows only on other users' videos while the switch is on, and is_seen
            // "1" selects the burnt icon and text.
            if (MyApplication.seen_burn_switch) {
                if (isMyVideoList) {
                    holder.fenLayout.setVisibility(View.GONE);
                } else {
                    holder.fenLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("1", video.is_seen)) {
                        holder.iv_fen.setImageResource(R.drawable.fen_xiaohui);
                        holder.tv_fen.setText(getString(R.string.has_burn));
                    } else {
                        holder.iv_fen.setImageResource(R.drawable.fen_huo);
                        holder.tv_fen.setText(getString(R.string.read_and_burn));
                    }
                }
            } else {
                holder.fenLayout.setVisibility(View.GONE);
            }
            // Length is in milliseconds and is divided by 1000 for seconds, so 65000 gives 65;
            // zero or a negative length shows "00:00".
            holder.timeView.setText(video.getLength() > 0 ? OtherUtils.getTimeStr2(video.getLength() / 1000) : "00:00");

            if (video.public_at > 0) {
                holder.likeCountView.setText(String.valueOf(video.like_count));
                holder.dislikeCountView.setText(String.valueOf(video.dislike_count));

                // like 0 highlights neither icon, 1 highlights like, and any other value
                // highlights dislike.
                if (video.like == 0) {
                    holder.likeCountView.setCompoundDrawables(likeDrawableNormal, null, null, null);
                    holder.dislikeCountView.setCompoundDrawables(dislikeDrawableNormal, null, null, null);
                } else if (video.like == 1) {
                    holder.likeCountView.setCompoundDrawables(likeDrawablePressed, null, null, null);
                    holder.dislikeCountView.setCompoundDrawables(dislikeDrawableNormal, null, null, null);
                } else {
                    holder.likeCountView.setCompoundDrawables(likeDrawableNormal, null, null, null);
                    holder.dislikeCountView.setCompoundDrawables(dislikeDrawablePressed, null, null, null);
                }

                holder.likeCountView.setVisibility(View.VISIBLE);
                holder.dislikeCountView.setVisibility(View.VISIBLE);
                holder.checkingFlagView.setVisibility(View.GONE);
            } else {
                // INVISIBLE rather than GONE keeps the counts' space, so the cell layout stays the
                // same while the checking flag shows.
                holder.likeCountView.setVisibility(View.INVISIBLE);
                holder.dislikeCountView.setVisibility(View.INVISIBLE);
                holder.checkingFlagView.setVisibility(View.VISIBLE);
            }
            // The thumb carries two tags: the plain tag holds the position for taps, and the keyed
            // tag holds the Video for long presses.
            holder.thumbView.setTag(position);
            holder.thumbView.setTag(R.id.tag_position, video);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every cell uses view type 0, which is the type the recycled-view pool in initView is
            // sized for.
            return 0;
        }
    }

    /**
     * Holds one cell's views. Its listeners are attached once here; the position and Video they
     * read are refreshed through the thumb's tags on each bind.
     */
    private class PrivateVideoViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView thumbView;
        View fenLayout;
        ImageView iv_fen;
        TextView tv_fen;
        TextView timeView;
        TextView likeCountView;
        TextView dislikeCountView;
        View checkingFlagView;

        PrivateVideoViewHolder(View itemView) {
            super(itemView);
            thumbView = (SimpleDraweeView) itemView.findViewById(R.id.thumb);
            thumbView.setOnClickListener(onItemClickListener);
            thumbView.setOnLongClickListener(onItemLongClickListener);
            fenLayout = itemView.findViewById(R.id.fenLayout);
            iv_fen = (ImageView) itemView.findViewById(R.id.iv_fen);
            tv_fen = (TextView) itemView.findViewById(R.id.tv_fen);
            timeView = (TextView) itemView.findViewById(R.id.time);
            likeCountView = (TextView) itemView.findViewById(R.id.likeCount);
            likeCountView.setTypeface(typeface);
            dislikeCountView = (TextView) itemView.findViewById(R.id.dislikeCount);
            dislikeCountView.setTypeface(typeface);
            checkingFlagView = itemView.findViewById(R.id.checkingFlag);

            // Every cell gets the same square layout params from itemParams.
            itemView.setLayoutParams(itemParams);
        }
    }

    /**
     * Runs on a worker thread. For each video missing a width or height, setWH loads its file as
     * an image and records the pixel size, which toVideoViewerActivity later passes to the player.
     */
    private void updateWH(List<Video> videos) {
        if (null == videos || videos.size() == 0) {
            return;
        }
        AppExecutors.INSTANCE.workThread().execute(() -> {
            for (Video data : videos) {
                // Width counts as missing when it is "0" or empty; height counts as missing when
                // it is empty.
                if (data.getWidth().equals("0") || data.getHeight().equals("") || TextUtils.isEmpty(data.getWidth()) || TextUtils.isEmpty(data.getHeight())) {
                    setWH(data);
                }
            }
        });
    }

    /**
     * Loads the image synchronously and blocks, so it must stay off the main thread; a null bitmap
     * leaves the stored size unchanged.
     */
    private void setWH(Video data) {
        ImageLoader imageLoader = new ImageLoader.Builder()
                .url(OtherUtils.getFileUrl(data.filename))
                .build();
        Bitmap imgBmp = ImageLoaderUtil.getInstance().loadImageSync(MyApplication.applicationContext, imageLoader);
        if (imgBmp == null) {
            return;
        }
        data.setWidth(String.valueOf(imgBmp.getWidth()));
        data.setHeight(String.valueOf(imgBmp.getHeight()));
    }

    private void notifyData(List<Video> newData) {
        datas.addAll(newData);
        recyclerView.loadingComplete();
        adapter.notifyDataSetChanged();
    }

    /**
     * Own videos open the native viewer. For other users' videos, the burn-after-reading player
     * opens while the switch is on, and otherwise the server is asked whether the video is paid
     * for.
     */
    private void click(int position) {
        if (isMyVideoList) {
            toVideoViewerActivity(position);// 查看native视频
        } else {
            if (MyApplication.seen_burn_switch) {
                startPlayPrivateVideoActivity(position);// 阅后即焚
            } else {
                videoView(position);// 查询是否已付费
            }
        }
    }

    /**
     * Asks the server about the video with its price included. If the returned video has is_seen
     * "1", the viewer opens; otherwise, when the reply holds a "dialog" object, a pay prompt
     * appears, and with no such object nothing happens.
     */
    private void videoView(int position) {
        PopLoading.INSTANCE.setText(getString(R.string.pop_loading)).show(this);
        String apiVideoView = ApiUtils.getApiVideoView("&from=old&expand=price&id=" + datas.get(position).id);
        JsonObjectRequest request = new JsonObjectRequest(apiVideoView, null,
                response -> {
                    try {
                        PopLoading.INSTANCE.hide();
                        if (!MySingleton.showErrorCode(this, response)) {
                            // Both paths here, a video not yet seen and a reply with no video,
                            // build the same prompt from the "dialog" object.
                            if (response.has("video")) {
                                Video video2 = JSONUtil.fromJSON(response.optString("video"), Video.class);
                                if (TextUtils.equals("1", video2.is_seen)) {
                                    toVideoViewerActivity(position);
                                } else {
                                    JSONObject dialogObject = response.optJSONObject("dialog");
                                    if (dialogObject != null) {
                                        String title = dialogObject.optString("title");
                                        String vip_text = dialogObject.optString("vip_text");
                                        PromptPayView.Builder(this)
                                                .setTitle(getString(R.string.warm_tips))
                                                .setMessage(title)
                                                .setNoLongerCheckBoxStatus(false, false)
                                                .setVipMessage(vip_text)
                                                .setOnOpenVipListener(() -> {
                                                    H5.INSTANCE.store("vip");
                                                })
                                                .setOnSelectedListener((selection, noLongerTips) -> {
                                                    // Selection 0 dismisses the prompt; any other choice
                                                    // starts the purchase in consume.
                                                    if (selection == 0) {
                                                        return;
                                                    }
                                                    consume(position);
                                                })
                                                .build().show();
                                    }
                                }
                            } else {
                                JSONObject dialogObject = response.optJSONObject("dialog");
                                if (dialogObject != null) {
                                    String title = dialogObject.optString("title");
                                    String vip_text = dialogObject.optString("vip_text");
                                    PromptPayView.Builder(this)
                                            .setTitle(getString(R.string.warm_tips))
                                            .setMessage(title)
                                            .setNoLongerCheckBoxStatus(false, false)
                                            .setVipMessage(vip_text)
                                            .setOnOpenVipListener(() -> {
                                                H5.INSTANCE.store("vip");
                                            })
                                            .setOnSelectedListener((selection, noLongerTips) -> {
                                                if (selection == 0) {
                                                    return;
                                                }
                                                consume(position);
                                            })
                                            .build().show();
                                }
                            }
                        } else {
                            // Only err_code "404" gets its own toast here.
                            if ("404".equals(response.optString("err_code"))) {
                                ToastUtils.INSTANCE.showToast(getString(R.string.video_404));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the reply is only logged; the loader was
                        // already hidden as the first step.
                        e.printStackTrace();
                    }
                }, error -> {
            // On a network error the loader is hidden and no message is shown.
            PopLoading.INSTANCE.hide();
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the purchase request. On success it marks the item as paid, rebinds that cell, then
     * opens the viewer.
     */
    private void consume(int position) {
        PopLoading.INSTANCE.setText(getString(R.string.pop_loading)).show(this);
        String apiVideoMai = ApiUtils.getApiVideoMai("&from=old&id=" + datas.get(position).id);
        JsonObjectRequest request = new JsonObjectRequest(apiVideoMai, null,
                response1 -> {
                    try {
                        PopLoading.INSTANCE.hide();
                        if (!MySingleton.showErrorCode(this, response1)) {
                            datas.get(position).setPay(1);
                            adapter.notifyItemChanged(position);
                            // 付费成功，播放视频
                            toVideoViewerActivity(position);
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
     * 查看视频（native播放器）
     *
     * @param position 数据位置
     */
    private void toVideoViewerActivity(int position) {
        // The player starts only once the cover image has finished loading; if loading fails, a
        // toast appears and nothing opens.
        PopLoading.INSTANCE.setText(getString(R.string.pop_loading)).show(this);
        final Video video = datas.get(position);
        OtherUtils.displayImage(this, video.getCover_filename(), null, new LoadImgListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                PopLoading.INSTANCE.hide();
                ToastUtils.INSTANCE.showToast("图片加载失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                PopLoading.INSTANCE.hide();
                // The holder is null when the cell is not on screen; then no transition bundle is
                // built and the player starts without the shared-element animation.
                PrivateVideoViewHolder holder = (PrivateVideoViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                SimpleDraweeView thumbView = holder == null ? null : holder.thumbView;
                // "cover" is the shared-element name for the thumb-to-player transition.
                Bundle bundle = thumbView == null ? null : ActivityOptionsCompat.makeSceneTransitionAnimation(VideoListActivity.this, thumbView, "cover").toBundle();
                Intent intent = new Intent(VideoListActivity.this, VideoPlayerActivity.class);
                intent.putExtra("video", video);
                intent.putExtra("position", position);
                // These sizes may have been filled in by updateWH after the list loaded.
                intent.putExtra("width", datas.get(position).getWidth());
                intent.putExtra("height", datas.get(position).getHeight());
                // The like layout appears only for other users' videos.
                intent.putExtra("showLikeLayout", !isMyVideoList);
                startActivityForResult(intent, TO_VIDEO_PLAYER_ACTIVITY_REQUEST_CODE, bundle);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    /**
     * 播放私密视频（阅后即焚功能）
     *
     * @param position 数据位置
     */
    private void startPlayPrivateVideoActivity(int position) {
        // Opens the burn-after-reading player, passing the id as a string along with the Video and
        // its position, and animates from the tapped thumb.
        Video video = datas.get(position);
        String id = String.valueOf(video.id);
        Intent intent = new Intent(this, PrivateVideoPlayerActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("video", video);
        intent.putExtra("position", position);
        intent.putExtra("showLikeLayout", true);
        PrivateVideoViewHolder holder = (PrivateVideoViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        SimpleDraweeView thumbView = holder.thumbView;
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(VideoListActivity.this, thumbView, "cover").toBundle();
        startActivityForResult(intent, TO_VIDEO_PLAYER_ACTIVITY_REQUEST_CODE, bundle);
    }

    private void initView() {
        // Sizes the top spacer to the status bar height, so the content starts below the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    //透明状态栏，需要android 4.4
            View topLine = findViewById(R.id.topLine);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topLine.getLayoutParams();
            layoutParams.height = OtherUtils.getStatusBarHeight(this);
            topLine.setLayoutParams(layoutParams);
        }

        ImageView backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> onBackPressed());
        addButton = findViewById(R.id.addButton);
        addButton.setOnClickListener(v -> {
            add();
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        // ARGB colors that the refresh spinner cycles through.
        refreshLayout.setColorSchemeColors(0xfffd4c5c, 0xffffa940, 0xff00ffff, 0xff0000ff);
        refreshLayout.setOnRefreshListener(() -> {
            // If a load is in flight, getDataFromServer returns early here, and reloadIfStale
            // fetches page 1 when that reply arrives.
            pageIndex = 1;
            recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
            getDataFromServer();
        });

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
        if (MyApplication.getInstance().isXiaoXinDong()) {
            recyclerView.setHintTextColor(0xCDFFFFFF);
        }
        // Three spans, which matches the position % 3 padding rule in the adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // Lets the pool keep up to 32 recycled holders of view type 0, the only type the adapter
        // uses.
        pool.setMaxRecycledViews(0, 32);
        recyclerView.setRecycledViewPool(pool);

        // Integer division: a 1080-pixel-wide screen gives 360-pixel cells, and the same width
        // goes into the image URLs below as w_360.
        int itemSize = getResources().getDisplayMetrics().widthPixels / 3;
        itemParams = new RecyclerView.LayoutParams(itemSize, itemSize);

        blurSuffix = "?x-oss-process=image/resize,w_" + itemParams.width + "/blur,r_50,s_24/format,jpg/interlace,1";
        noBlurSuffix = "?x-oss-process=image/resize,w_" + itemParams.width;

        adapter = new PrivateVideoAdapter();
        recyclerView.setAdapter(adapter);
        // Ignored while a load is running. The page is incremented before the request and rolled
        // back if it fails.
        recyclerView.setOnLoaMoreListener(() -> {
            if (!loading) {
                pageIndex++;
                getDataFromServer();
            }
        });

        if (MyApplication.getInstance().isXiaoXinDong()) {
            findViewById(R.id.root_layout).setBackgroundResource(R.color.xxd_dark);
            backButton.setImageResource(R.drawable.icon_back_bai);
            ((TextView) findViewById(R.id.title)).setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
            refreshLayout.setBackground(null);
        }

        // The empty state's button starts the same add flow as the add button.
        initEmpty(R.drawable.icon_empty_video, getString(R.string.empty_video_hint), getString(R.string.go_to_upload_video_hint), getString(R.string.record_video), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                add();
                return null;
            }
        });
    }

    /**
     * When the call manager is idle, uploadVideo runs directly; otherwise endDating runs first and
     * is given a callback that calls uploadVideo.
     */
    private void add() {
        if(AVChatManager.INSTANCE.isIdle()) {
            uploadVideo();
        }
        else {
            SpeedDatingConstants.endDating(this, ()-> {
                uploadVideo();
                return null;
            });
        }
    }

    /**
     * Removes the video by object from datas; the empty view appears once the last one is gone.
     * The whole grid is rebound because every later position shifts and the tags must be
     * rewritten.
     */
    private void deleteVideo(Video video) {
        PopLoading.INSTANCE.setText(getString(R.string.is_deleting)).show(this);
        String apiVideoDelete = ApiUtils.getApiVideoDelete("&id=" + video.id);
        JsonObjectRequest request = new JsonObjectRequest(apiVideoDelete, null,
                response -> {
                    PopLoading.INSTANCE.hide();
                    if (!MySingleton.showErrorCode(this, response)) {
                        datas.remove(video);
                        if (datas.size() == 0) {
                            showEmpty();
                        }
                        adapter.notifyDataSetChanged();
                        ToastUtils.INSTANCE.showToast(getString(R.string.delete_success));
                    }
                }, error -> {
            // Shows the request error and then hides the loader; datas is left unchanged.
            MySingleton.showVolleyError(this, error);
            PopLoading.INSTANCE.hide();
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void uploadVideo() {

    }
}
