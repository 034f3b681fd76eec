/*
 * Shows a user's private photos in a three-column grid, loaded page by page from the server, in
 * one of three modes that onCreate picks from the intent. On the signed-in user's own list, photos
 * can be uploaded and deleted (by long-press). On another user's list, thumbnails are blurred and
 * open through either a burn-after-reading viewer or a server check that can ask for payment. When
 * a "type" extra is present, tapping returns the chosen approved photo as the activity result.
 * getDataFromServer drives paging through pageIndex and the loading flag and fills the shared
 * datas list that the inner adapter binds. Missing photo sizes are then filled in on a worker
 * thread.
 */
package com.pelvonor.chat.modules.me;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.AppHelper;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseEmptyActivity;
import com.pelvonor.chat.refactor.base.RootActivity;
import com.pelvonor.chat.customview.PromptPayView;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.http.NormalPostRequest;
import com.pelvonor.chat.im.util.AppExecutors;
import com.pelvonor.chat.image.ImageLoader;
import com.pelvonor.chat.image.ImageLoaderUtil;
import com.pelvonor.chat.modules.speeddating.Helper.SpeedDatingConstants;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.model.Photo;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.util.UploadFileUtil;
import com.pelvonor.chat.refactor.widget.BSheetDialog;
import com.pelvonor.chat.refactor.widget.LoadMoreRecyclerView;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.imagepreview.ImagePreviewUtils;
import com.pelvonor.chatlibrary.widget.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public class PhotoListActivity extends BaseEmptyActivity {
    /**
     * Backing list for the adapter, where each index is the adapter position. It is cleared when
     * page 1 arrives, appended for later pages, and shrunk by deletePhoto.
     */
    private List<Photo> datas = new ArrayList<>();
    private PrivatePhotoAdapter adapter;
    private LoadMoreRecyclerView recyclerView;
    /**
     * A single square LayoutParams shared by every item view, with each side equal to a third of
     * the screen width, so all cells are the same size.
     */
    private RecyclerView.LayoutParams itemParams;
    /**
     * Page number starting at 1. Load-more raises it, refresh and a successful upload reset it to
     * 1, and a failed load of a later page lowers it again.
     */
    private int pageIndex = 1;
    private SwipeRefreshLayout refreshLayout;
    private View addButton;
    /**
     * True when the uid extra equals the stored user id. It switches the click action, the
     * long-press delete, the thumbnail suffix and the lock icon.
     */
    private boolean isMyPhotoList;
    private String uid;
    private Typeface typeface;

    private String blurSuffix;
    private String noBlurSuffix;
    private String type; // 非空时为选择照片模式

    private User user;

    /**
     * Reads the position from the plain view tag set in onBindViewHolder. In picking mode only
     * photos with public_at > 0 can be returned. The result carries the id both as an int and as a
     * one-element int array, the filename under both "pic" and "filename", and the width and
     * height strings.
     */
    private View.OnClickListener onItemClickListener = (v) -> {
        int position = (int) v.getTag();
        if (type != null) {
            Photo data = datas.get(position);
            if (data.public_at > 0) {
                int[] ids = {data.id};
                Intent intent = new Intent();
                intent.putExtra("ids", ids);
                intent.putExtra("pic", data.filename);
                intent.putExtra("id", data.id);
                intent.putExtra("filename", data.filename);
                intent.putExtra("width", data.getWidth());
                intent.putExtra("height", data.getHeight());
                setResult(Activity.RESULT_OK, intent);
                supportFinishAfterTransition();
            } else {
                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.pls_select_approved_photo));
            }
            return;
        }
        click(v, position);
    };

    /**
     * The Photo comes from the keyed tag, not from the position, so the delete acts on the bound
     * object. Returning true consumes the long press for everyone, and the sheet's only item
     * deletes whichever id it reports.
     */
    private View.OnLongClickListener onItemLongClickListener = (v) -> {
        if (isMyPhotoList) {
            Photo data = (Photo) v.getTag(R.id.tag_position);
            new BSheetDialog.Builder(PhotoListActivity.this)
                    .addItem(1, R.string.delete)
                    .setOnItemClickListener((id) -> {
                        deletePhoto(data);
                        return null;
                    })
                    .build().show();
        }
        return true;
    };

    /**
     * Matched in onActivityResult to pick out replies from PrivatePhotoViewerActivity.
     */
    private static final int TO_PHOTO_VIEWER_ACTIVITY_REQUEST_CODE = 512;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        custom_status_bar = false;
        super.onCreate(savedInstanceState);
        // 禁止截屏
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
        if (mainView != null) {
            mainView.setFitsSystemWindows(false);
        }
        setWindowAttributes();
        if (MyApplication.getInstance().isXiaoXinDong()){
            setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.LIGHT);
        }
        setContentView(R.layout.activity_photo_list2);
        typeface = Typeface.createFromAsset(getAssets(), "DINCondensedBold.woff.ttf");
        initView();
        Intent intent = getIntent();
        // The uid extra may arrive as a long, an int or a String. Bundle getters return the
        // default 0 for a mismatched type, so each step falls through to the next. For example, an
        // int 42 gives 0 from getLongExtra, then 42 from getIntExtra, so uid becomes "42".
        long longValue = 0;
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
        // A missing or empty uid closes the screen without loading anything. "type" is read only
        // here, so picking mode exists only alongside a valid uid.
        if (uid != null && !"".equals(uid)) {
            isMyPhotoList = uid.equals(String.valueOf(PreferenceManager.getInstance().getUserId()));
            type = getIntent().getStringExtra("type");
            // The add button is shown only to the owner, and not while picking.
            addButton.setVisibility(isMyPhotoList && type == null ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(R.id.title)).setText(type == null ? R.string.private_photo : R.string.select_private_photo);
            // Reset to STATUS_NONE before the first request so the footer doesn't show an
            // end-of-list state yet.
            recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
            getDataFromServer();
        } else {
            supportFinishAfterTransition();
        }

        if (MyApplication.getInstance().isXiaoXinDong()) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The viewer sends back its updated Photo and the position it was opened with. Only the
        // like fields and is_seen are copied into the existing entry. The position is
        // bounds-checked because the list may have been reloaded or shrunk in the meantime.
        if (requestCode == TO_PHOTO_VIEWER_ACTIVITY_REQUEST_CODE && data != null) {
            final Photo photo = (Photo) data.getSerializableExtra("photo");
            if (photo != null) {
                int position = data.getIntExtra("position", -1);
                if (position >= 0 && position < datas.size()) {
                    Photo targetDetail = datas.get(position);
                    targetDetail.like = photo.like;
                    targetDetail.like_count = photo.like_count;
                    targetDetail.dislike_count = photo.dislike_count;
                    targetDetail.is_seen = photo.is_seen;
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Allows one list request in flight at a time. Every reply path clears it, including the
     * stale-reply path in reloadIfStale.
     */
    private boolean loading = false;

    /**
     * A reply for a page other than the one now wanted is dropped, and the wanted page is asked for.
     */
    private boolean reloadIfStale(int requestPage) {
        // Example: the user is on page 3 and pulls to refresh while page 3 is loading. The refresh
        // sets pageIndex to 1, but its own fetch returns early because loading is still true. When
        // the page-3 reply arrives, 1 != 3, so that reply is dropped and page 1 is requested.
        if (requestPage == pageIndex) {
            return false;
        }
        loading = false;
        getDataFromServer();
        return true;
    }

    private void getDataFromServer() {
        if (loading) {
            return;
        }
        loading = true;
        refreshLayout.setRefreshing(true);
        // The query becomes, for example, "photo_list&page=2&uid=42", and ApiUtils.getApiUserInfo
        // turns it into the full URL.
        String sb = "photo_list&page=" + pageIndex;
        if (uid != null && !uid.isEmpty()) {
            sb += "&uid=" + uid;
        }
        String url = ApiUtils.getApiUserInfo(sb);
        // Captures the page at send time so reloadIfStale can tell whether the reply still matches
        // pageIndex.
        final int requestPage = pageIndex;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, (response) -> {
            if (reloadIfStale(requestPage)) return;
            // A false result from showErrorCode is treated as success. The whole response is
            // parsed as a User, and the photos come from its photo list.
            if (!MySingleton.showErrorCode(PhotoListActivity.this, response)) {
                user = JSON.parseObject(response.toString(), User.class);
                LoadMoreRecyclerView.Status status = LoadMoreRecyclerView.Status.STATUS_NORMAL;
                List<Photo> list = user.getPhoto_list();
                if (list != null) {
                    // The empty view is shown only when the first page has no photos. A later
                    // empty page just ends paging.
                    if (pageIndex == 1 && list.size() == 0) {
                        showEmpty();
                    } else {
                        hiddenEmpty();
                    }
                    if (pageIndex == 1) {
                        datas.clear();
                    }
                    datas.addAll(list);
                    // A reply shorter than 20 items is taken as the last page. For example, 13
                    // photos on page 2 set STATUS_NO_MORE_DATA. A full page of 20 keeps
                    // STATUS_NORMAL, so the next load-more may come back empty and end paging
                    // then.
                    if (list.size() < 20) {
                        status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA;
                    }
                } else {
                    status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA;
                }
                recyclerView.setStatus(status);
                refreshLayout.setRefreshing(false);
                recyclerView.loadingComplete();
                adapter.notifyDataSetChanged();
                // The worker thread gets its own list, so later appends to datas don't disturb its
                // loop. The Photo objects are the same ones held in datas, so the sizes set by
                // setWH land on the listed photos.
                updateWH(new ArrayList<>(datas));
            } else {
                // Undoes the load-more increment so the same page is asked for again next time.
                // Page 1 is not lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.setRefreshing(false);
                recyclerView.loadingComplete();
            }
            loading = false;
        }, (error) -> {
            if (reloadIfStale(requestPage)) return;
            if (pageIndex > 1) {
                pageIndex--;
            }
            refreshLayout.setRefreshing(false);
            recyclerView.loadingComplete();
            loading = false;
        });
        // 5000 ms initial timeout, up to 3 retries, and a backoff multiplier of 1.0, so each retry
        // also waits 5000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Runs on a worker thread because setWH decodes images synchronously. Only photos whose width
     * is "0", or whose width or height is empty, get measured.
     */
    private void updateWH(List<Photo> photos) {
        if (photos == null) {
            return;
        }
        AppExecutors.INSTANCE.workThread().execute(() -> {
            for (final Photo p : photos) {
                if (p.getWidth().equals("0") || p.getHeight().equals("") || TextUtils.isEmpty(p.getWidth()) || TextUtils.isEmpty(p.getHeight())) {
                    setWH(p);
                }
            }
        });
    }

    /**
     * Blocks while the image loads, so it is called only from the worker loop in updateWH. If the
     * load fails, the photo keeps its old values. No adapter refresh follows, so the new sizes are
     * used later, for example in the picking result.
     */
    private void setWH(final Photo data) {
        ImageLoader requestConfig = new ImageLoader.Builder()
                .url(OtherUtils.getFileUrl(data.filename))
                .build();
        Bitmap bitmap = ImageLoaderUtil.getInstance().loadImageSync(MyApplication.applicationContext, requestConfig);
        if (bitmap == null) {
            return;
        }
        data.setWidth(String.valueOf(bitmap.getWidth()));
        data.setHeight(String.valueOf(bitmap.getHeight()));
    }

    private void notifyData(List<Photo> list) {
        datas.addAll(list);
        recyclerView.loadingComplete();
        adapter.notifyDataSetChanged();
    }

    /**
     * The owner's own photos open straight in the preview. For others, seen_burn_switch chooses
     * between the burn-after-reading viewer and the server view check in photoView.
     */
    private void click(View v, final int position) {
        if (isMyPhotoList) { //查看自己的照片
            startPhotoViewerActivity(position);
        } else {
            if (MyApplication.seen_burn_switch) {
                startViewPrivatePhotoActivity(v, position);
            } else {
                photoView(position);
            }
        }
    }

    /**
     * Builds URLs for every loaded photo, plus the thumb views of the grid children currently
     * attached, in child order, and passes both with the tapped position to the multi-image
     * preview.
     */
    private void startPhotoViewerActivity(int position) {
        ArrayList<String> photoUrls = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            photoUrls.add(OtherUtils.getFileUrl(datas.get(i).filename));
        }
        ArrayList<ImageView> imageViews = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            ImageView imageView = (ImageView) recyclerView.getChildAt(i).findViewById(R.id.thumb);
            imageViews.add(imageView);
        }
        ImagePreviewUtils.INSTANCE.getPreview().previewMulti(PhotoListActivity.this, imageViews, photoUrls, position);
    }

    /**
     * Opens the viewer for a result. The position is echoed back so onActivityResult can update
     * the same entry. The transition name is "thumb" plus the position, for example "thumb4", and
     * it is set on the tapped view and used for the shared-element animation from the holder's
     * thumbnail.
     */
    private void startViewPrivatePhotoActivity(View v, int position) {
        Photo data = datas.get(position);
        String id = String.valueOf(data.id);
        Intent intent = new Intent(this, PrivatePhotoViewerActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("photo", data);
        intent.putExtra("position", position);
        intent.putExtra("showLikeLayout", true);
        String transitionNameThumb = "thumb" + position;
        v.setTransitionName(transitionNameThumb);
        intent.putExtra("transitionName", transitionNameThumb);
        PrivatePhotoViewHolder viewHolder = (PrivatePhotoViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, viewHolder.thumbView, transitionNameThumb);
        startActivityForResult(intent, TO_PHOTO_VIEWER_ACTIVITY_REQUEST_CODE, compat.toBundle());
    }

    /**
     * Asks the server whether this photo may be viewed. If the returned photo has is_seen "1", the
     * preview opens. Otherwise a pay prompt is built from the response's "dialog" object. Choosing
     * selectId 0 dismisses it, and any other choice calls consume.
     */
    private void photoView(final int position) {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading)).show(PhotoListActivity.this);
        String url = ApiUtils.getApiPhotoView("&from=old&expand=price&id=" + datas.get(position).id);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, (response) -> {
            try {
                PopLoading.INSTANCE.hide();
                if (!MySingleton.showErrorCode(PhotoListActivity.this, response)) {
                    // Both branches show the same prompt; the only difference is whether a "photo"
                    // object came back at all.
                    if (response.has("photo")){
                        Photo photo = JSONUtil.fromJSON(response.optString("photo"), Photo.class);
                        if (TextUtils.equals("1", photo.is_seen)){
                            startPhotoViewerActivity(position);
                        } else {
                            JSONObject dialogObject = response.optJSONObject("dialog");
                            if (dialogObject != null) {
                                String title = dialogObject.optString("title");
                                String vip_text = dialogObject.optString("vip_text");
                                PromptPayView.Builder(PhotoListActivity.this)
                                        .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.warm_tips))
                                        .setMessage(title)
                                        .setNoLongerCheckBoxStatus(false, false)
                                        .setVipMessage(vip_text)
                                        .setOnOpenVipListener(() -> {
                                            H5.INSTANCE.store("vip");
                                        })
                                        .setOnSelectedListener((selectId, noLongOnece) -> {
                                            if (selectId == 0) {
                                                return;
                                            }
                                            consume(position);
                                        })
                                        .build()
                                        .show();
                            }
                        }
                    } else {
                        JSONObject dialogObject = response.optJSONObject("dialog");
                        if (dialogObject != null) {
                            String title = dialogObject.optString("title");
                            String vip_text = dialogObject.optString("vip_text");
                            PromptPayView.Builder(PhotoListActivity.this)
                                    .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.warm_tips))
                                    .setMessage(title)
                                    .setNoLongerCheckBoxStatus(false, false)
                                    .setVipMessage(vip_text)
                                    .setOnOpenVipListener(() -> {
                                        H5.INSTANCE.store("vip");
                                    })
                                    .setOnSelectedListener((selectId, noLongOnece) -> {
                                        if (selectId == 0) {
                                            return;
                                        }
                                        consume(position);
                                    })
                                    .build()
                                    .show();
                        }
                    }
                } else {
                    // Among error replies, only err_code "404" shows a message here, a
                    // photo-missing toast.
                    if ("404".equals(response.optString("err_code"))) {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.photo_404));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, (error) -> {
                    PopLoading.INSTANCE.hide();
                }
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Calls the purchase endpoint for the photo at this position. On success it marks the entry as
     * paid, rebinds that cell and opens the preview at the same position.
     */
    private void consume(final int position) {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading)).show(PhotoListActivity.this);
        String url = ApiUtils.getApiPhotoMai("&from=old&id=" + datas.get(position).id);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, (response) -> {
                    try {
                        PopLoading.INSTANCE.hide();
                        if (!MySingleton.showErrorCode(PhotoListActivity.this, response)) {
                            datas.get(position).setPay(1);
                            adapter.notifyItemChanged(position);
                            startPhotoViewerActivity(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                (error) -> {
                            PopLoading.INSTANCE.hide();
                        }
        );
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void initView() {
        // The root view doesn't fit system windows, so the topLine spacer is stretched to the
        // status bar height to push the content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View topLine = findViewById(R.id.topLine);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topLine.getLayoutParams();
            lp.height = OtherUtils.getStatusBarHeight(this);
            topLine.setLayoutParams(lp);
        }
        findViewById(R.id.backButton).setOnClickListener((v) -> {
            onBackPressed();
        });
        addButton = findViewById(R.id.addButton);
        addButton.setOnClickListener((v) -> {
            add();
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(0xFFFD4C5C, 0xFFFFA940, 0xFF00FFFF, 0xFF0000FF);
        // A refresh restarts from page 1. If a request is already in flight, getDataFromServer
        // returns early, and that reply then reloads page 1 through reloadIfStale.
        refreshLayout.setOnRefreshListener(() -> {
            pageIndex = 1;
            recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
            getDataFromServer();
        });
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
        if (MyApplication.getInstance().isXiaoXinDong()){
            recyclerView.setHintTextColor(0xCDFFFFFF);
        }
        // The adapter has a single view type (0), so that pool slot is raised to 32 views to cover
        // scrolling a three-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 32);
        recyclerView.setRecycledViewPool(pool);
        // Example: a screen 1080 px wide gives 360 px cells, so noBlurSuffix becomes
        // "?x-oss-process=image/resize,w_360". blurSuffix asks for the same width plus a blur and
        // a JPEG format.
        int imageWidth = getResources().getDisplayMetrics().widthPixels / 3;
        itemParams = new RecyclerView.LayoutParams(imageWidth, imageWidth);
        blurSuffix = "?x-oss-process=image/resize,w_" + itemParams.width + "/blur,r_50,s_24/format,jpg/interlace,1";
        noBlurSuffix = "?x-oss-process=image/resize,w_" + itemParams.width;
        adapter = new PrivatePhotoAdapter();
        recyclerView.setAdapter(adapter);
        // The page is raised only when no request is running. Otherwise the increment would send a
        // page request that the loading guard drops, skipping a page.
        recyclerView.setOnLoaMoreListener(() -> {
            if (!loading) {
                pageIndex++;
                getDataFromServer();
            }
        });
        // The empty view's button starts the same upload flow as the add button.
        initEmpty(R.drawable.icon_empty_photo, TranslateResource.INSTANCE.getStringResources(R.string.empty_view_hint1), TranslateResource.INSTANCE.getStringResources(R.string.empty_view_hint2), TranslateResource.INSTANCE.getStringResources(R.string.empty_view_add_pic), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                add();
                return null;
            }
        });
    }

    /**
     * An upload starts at once only when the AV chat is idle. Otherwise the speed-dating session
     * is ended first, and the upload runs from that callback.
     */
    private void add() {
        if (AVChatManager.INSTANCE.isIdle()){
            uploadPhoto();
        } else {
            SpeedDatingConstants.endDating(this, () ->{uploadPhoto(); return null;});
        }
    }

    private void uploadPhoto() {
        AppHelper.pickPhotos(this, 10, true, false, (items, remote_photos) -> {
            if (items == null || items.isEmpty()) {
                return;
            }
            // Each picked image adds "width,height|" through the size callback. For example,
            // 800x600 and 1080x1920 give "800,600|1080,1920|", which is sent as the size query on
            // the create call.
            StringBuffer sizes = new StringBuffer();
            for (ImageItem item : items) {
                OtherUtils.getImageSize(PhotoListActivity.this, item.path, (imageSize) -> {
                    sizes.append(imageSize.width).append(",").append(imageSize.height).append("|");
                    return null;
                });
            }
            PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_is_uploading)).isColours(false).show(PhotoListActivity.this);
            UploadFileUtil.UploadTask task = UploadFileUtil.INSTANCE.newUploadTask();
            for (ImageItem item : items) {
                task.addFile(item.path);
            }
            // A null upload result shows a save-failed toast. Otherwise the uploaded filenames are
            // joined with "|" (for example "a.jpg|b.jpg|") and posted as "photos" to the create
            // endpoint.
            task.start(uploadTaskResult -> {
                if (uploadTaskResult != null) {
                    Map<String, String> params = new HashMap<>();
                    StringBuilder sb = new StringBuilder();
                    for (String filename : uploadTaskResult.getData()) {
                        sb.append(filename).append("|");
                    }
                    params.put("photos", sb.toString());
                    params.put("created_in", CreateInType.PHOTO_LIST_ACTIVITY.getValue());
                    String url = ApiUtils.getApiPhotoCreate() + "&size=" + sizes.toString();
                    NormalPostRequest createPhotoRequest = new NormalPostRequest(url,
                            (response) -> {
                                PopLoading.INSTANCE.hide();
                                // After a successful create, the list reloads from page 1 so the
                                // new photos appear at their server-given positions.
                                if (!MySingleton.showErrorCode(PhotoListActivity.this, response)) {
                                    recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
                                    pageIndex = 1;
                                    getDataFromServer();
                                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.upload_success));
                                }
                            },
                            (error) -> {
                                PopLoading.INSTANCE.hide();
                                MySingleton.showVolleyError(PhotoListActivity.this, error);
                            }, params);
                    createPhotoRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
                    MySingleton.getInstance().getRequestQueue().add(createPhotoRequest);
                } else {
                    PopLoading.INSTANCE.hide();
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.save_error_with_unknow));
                }
                return null;
            });
        });
    }


    /**
     * On success the photo is removed from datas by object, using List.remove(Object), and the
     * empty view is shown if that was the last one. On error the loading overlay is hidden and the
     * list is left as it was.
     */
    private void deletePhoto(Photo data) {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.is_deleting)).show(PhotoListActivity.this);
        String url = ApiUtils.getApiPhotoDelete("&id=" + data.id);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, (response) -> {
            PopLoading.INSTANCE.hide();
            if (!MySingleton.showErrorCode(PhotoListActivity.this, response)) {
                datas.remove(data);
                if (datas.size() == 0) {
                    showEmpty();
                }
                adapter.notifyDataSetChanged();
                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.delete_success));
            }
        }, (error) -> {
            MySingleton.showVolleyError(PhotoListActivity.this, error);
            PopLoading.INSTANCE.hide();
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Click listeners are attached once, when the holder is created. The position and Photo they
     * act on come from the tags reset on each bind, so recycled views act on their current item.
     */
    private class PrivatePhotoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView thumbView;
        View fenLayout;
        // 阅后即焚
        ImageView iv_fen;
        TextView tv_fen;

        TextView likeCountView;
        TextView dislikeCountView;
        View checkingFlagView;
        View lockView;

        PrivatePhotoViewHolder(View itemView) {
            super(itemView);
            thumbView = (SimpleDraweeView) itemView.findViewById(R.id.thumb);
            thumbView.setOnClickListener(onItemClickListener);
            thumbView.setOnLongClickListener(onItemLongClickListener);
            fenLayout = itemView.findViewById(R.id.fenLayout);
            iv_fen = itemView.findViewById(R.id.iv_fen);
            tv_fen = itemView.findViewById(R.id.tv_fen);
            likeCountView = (TextView) itemView.findViewById(R.id.likeCount);
            likeCountView.setTypeface(typeface);
            dislikeCountView = (TextView) itemView.findViewById(R.id.dislikeCount);
            dislikeCountView.setTypeface(typeface);
            checkingFlagView = itemView.findViewById(R.id.checkingFlag);
            lockView = itemView.findViewById(R.id.lock);
            itemView.setLayoutParams(itemParams);
        }
    }

    private class PrivatePhotoAdapter extends RecyclerView.Adapter<PrivatePhotoViewHolder> {
        private LayoutInflater inflater = LayoutInflater.from(PhotoListActivity.this);
        /**
         * 1 dp rounded to pixels. For example, density 2.75 gives 3.25, which becomes 3 px.
         */
        private int itemPadding = (int) (1f * getResources().getDisplayMetrics().density + 0.5f);

        private Drawable likeDrawableNormal = ContextCompat.getDrawable(PhotoListActivity.this, R.drawable.good_mini_normal);
        private Drawable likeDrawablePressed;
        private Drawable dislikeDrawableNormal;
        private Drawable dislikeDrawablePressed;

        PrivatePhotoAdapter() {
            // Bounds are set here because setCompoundDrawables draws using the drawable's own
            // bounds. Without them the icons would have no size.
            likeDrawableNormal.setBounds(0, 0, likeDrawableNormal.getMinimumWidth(), likeDrawableNormal.getMinimumHeight());
            likeDrawablePressed = ContextCompat.getDrawable(PhotoListActivity.this, R.drawable.good_mini_press);
            likeDrawablePressed.setBounds(0, 0, likeDrawablePressed.getMinimumWidth(), likeDrawablePressed.getMinimumHeight());
            dislikeDrawableNormal = ContextCompat.getDrawable(PhotoListActivity.this, R.drawable.dislike_normal);
            dislikeDrawableNormal.setBounds(0, 0, dislikeDrawableNormal.getMinimumWidth(), dislikeDrawableNormal.getMinimumHeight());
            dislikeDrawablePressed = ContextCompat.getDrawable(PhotoListActivity.this, R.drawable.dislike_press);
            dislikeDrawablePressed.setBounds(0, 0, dislikeDrawablePressed.getMinimumWidth(), dislikeDrawablePressed.getMinimumHeight());
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @NonNull
        @Override
        public PrivatePhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PrivatePhotoViewHolder(inflater.inflate(R.layout.private_photo_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PrivatePhotoViewHolder holder, int position) {
            // Outer columns get no outer padding. Neighbouring cells each give their own padding,
            // so the gap between columns is twice itemPadding. For example, position 5 is in
            // column 2 and gets no right padding.
            int column = position % 3;
            if (column == 0) { //第一列
                holder.itemView.setPadding(0, itemPadding, itemPadding, itemPadding);
            } else if (column == 2) { //第三列
                holder.itemView.setPadding(itemPadding, itemPadding, 0, itemPadding);
            } else {
                holder.itemView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            }
            Photo data = datas.get(position);
            // The owner sees unblurred thumbnails without a lock. Others see blurred ones with the
            // lock, which the burn badge may replace below.
            if (isMyPhotoList) {
                holder.thumbView.setImageURI(OtherUtils.getFileUrl(data.filename + noBlurSuffix));
                holder.lockView.setVisibility(View.GONE);
            } else {
                holder.thumbView.setImageURI(OtherUtils.getFileUrl(data.filename + blurSuffix));
                holder.lockView.setVisibility(View.VISIBLE);
            }
            if (MyApplication.seen_burn_switch) {
                // 阅后即焚开启的情况下，自己不显示阅后即焚
                if (isMyPhotoList) {
                    holder.fenLayout.setVisibility(View.GONE);
                } else {
                    // 对方的私密照隐藏锁，改为显示阅后即焚标记
                    holder.lockView.setVisibility(View.GONE);

                    holder.fenLayout.setVisibility(View.VISIBLE);
                    // 看看我看过没有
                    if (TextUtils.equals("1", data.is_seen)) {
                        holder.iv_fen.setImageResource(R.drawable.fen_xiaohui);
                        holder.tv_fen.setText(TranslateResource.INSTANCE.getStringResources(R.string.has_burn));
                    } else {
                        holder.iv_fen.setImageResource(R.drawable.fen_huo);
                        holder.tv_fen.setText(TranslateResource.INSTANCE.getStringResources(R.string.read_and_burn));
                    }
                }
            } else {
                holder.fenLayout.setVisibility(View.GONE);
            }

            // public_at > 0 counts as approved, so the like and dislike counts are shown.
            // Otherwise the checking flag is shown instead. A like value of 0 is neutral, 1 is
            // liked, and any other value shows the disliked icon.
            if (data.public_at > 0) {
                holder.likeCountView.setText(String.valueOf(data.like_count));
                holder.dislikeCountView.setText(String.valueOf(data.dislike_count));

                if (data.like == 0) {
                    holder.likeCountView.setCompoundDrawables(likeDrawableNormal, null, null, null);
                    holder.dislikeCountView.setCompoundDrawables(dislikeDrawableNormal, null, null, null);
                } else if (data.like == 1) {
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
                holder.likeCountView.setVisibility(View.INVISIBLE);
                holder.dislikeCountView.setVisibility(View.INVISIBLE);
                holder.checkingFlagView.setVisibility(View.VISIBLE);
            }
            // Two tags per thumbnail: the plain tag holds the position for the click listener, and
            // the keyed tag holds the Photo for the long-press delete.
            holder.thumbView.setTag(position);
            holder.thumbView.setTag(R.id.tag_position, data);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    /**
     * These empty overrides turn off the base class's status bar handling. This screen lays out
     * its own status bar area in onCreate and initView.
     */
    @Override
    protected void initStatusBar() {

    }

    @Override
    public void setStatusBarStyle(int statusBarColor, boolean transparencyBar, boolean fontDarkColor) {

    }

    @Override
    public void setStatusBarColor(int color) {

    }

    @Override
    public void showStatusBar() {

    }

    @Override
    public void hideStatusBar() {

    }
}
