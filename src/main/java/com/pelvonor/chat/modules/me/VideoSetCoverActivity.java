/*
 * Lets the user pick a cover frame for a video, uploads the cover image and the video, then either
 * returns the uploaded names to the caller or registers the video with the server. onCreate reads
 * the video path and flags from the intent. On first window focus a background thread extracts
 * frames into a cache folder, fills imgList and posts a message to MyHandler, which binds the list
 * to the big-image pager and the thumbnail strip on the main thread. selectedPosition is shared
 * state that the pager listener and the strip's click listener keep in sync. Saving uploads the
 * cover first and the video after it, and uploadCompleted acts once both have finished.
 */
package com.pelvonor.chat.modules.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvonor.chat.AppHelper;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.http.NormalPostRequest;
import com.pelvonor.chat.image.ImageSize;
import com.pelvonor.chat.model.Image;
import com.pelvonor.chat.modules.me.adapter.BigImgVpagerAdp;
import com.pelvonor.chat.modules.me.adapter.VideoSetCoverAdapter;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.util.UploadFileUtil;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.ImageUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.ShareObjectInstaller;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class VideoSetCoverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for MyHandler: code 0 only shows the extracted frames, while code 1 shows them
     * and then starts the upload straight away.
     */
    private static final int MESSAGE_WHAT_SHOW_PHOTO = 0;
    private static final int MESSAGE_WHAT_SHOW_PHOTO_UPLOAD = 1;
    private String videoPath = "";

    public final static String EXTRA_DATA_FROM = "EXTRA_DATA_FROM";
    public final static String EXTRA_DATA_UPLOAD_PREFIX = "EXTRA_DATA_UPLOAD_PREFIX";
    public final static String EXTRA_DATA_SINGLE_FRAME = "EXTRA_DATA_SINGLE_FRAME";

    /**
     * Extracted frames as local JPEG files, indexed by selectedPosition and shared by the pager
     * adapter, the thumbnail adapter and the upload steps.
     */
    private ArrayList<Image> imgList = new ArrayList<Image>();

    private String from;
    private String uploadPrefix;
    private RecyclerView recyclerView;
    private VideoSetCoverAdapter imgCoverRvAdp;
    /**
     * Index in imgList of the chosen cover; the pager and the thumbnail strip both read and update
     * it, and uploads take the file at this index.
     */
    private int selectedPosition = 0;
    private ViewPager big_img_vpager;
    /**
     * Guards onWindowFocusChanged so frame extraction starts only the first time the window gains
     * focus, not on every return to the activity.
     */
    private boolean firstLoad = true;
    private boolean isFromLocal = false;
    /**
     * Video duration in milliseconds as read from metadata; it is sent along with the uploaded
     * names.
     */
    private long videoLength;
    private String cover_filename = "";
    private String filename = "";
    private boolean singleFrame = false;
    /**
     * Width and height of the chosen cover, set by the OtherUtils.getImageSize callback and
     * appended to the create-video URL; it stays 0 by 0 until that callback runs.
     */
    private ImageSize imageSize = new ImageSize(0, 0);

    /**
     * Created along with the activity on the main thread, so messages posted from the extraction
     * threads are handled there and may touch views.
     */
    private Handler handler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_video_set_cover_activity);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A non-null "local_path" extra selects that local file; otherwise the "path" extra is
            // used as the video source.
            isFromLocal = bundle.get("local_path") != null;
        }

        if (isFromLocal) {
            videoPath = getIntent().getStringExtra("local_path");
        } else {
            videoPath = getIntent().getStringExtra("path");
        }

        from = getIntent().getStringExtra(EXTRA_DATA_FROM);

        if (getIntent().hasExtra(EXTRA_DATA_UPLOAD_PREFIX)) {
            uploadPrefix = getIntent().getStringExtra(EXTRA_DATA_UPLOAD_PREFIX);
        }
        if (getIntent().hasExtra(EXTRA_DATA_SINGLE_FRAME)) {
            // When set, only one frame is taken with the platform retriever, and the upload then
            // starts without waiting for the save button.
            singleFrame = getIntent().getBooleanExtra(EXTRA_DATA_SINGLE_FRAME, false);
        }
        initViews();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.set_video_cover);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.topBarRightBtn).setVisibility(View.GONE);

        big_img_vpager = (ViewPager) findViewById(R.id.big_img_vpager);
        big_img_vpager.setOffscreenPageLimit(1);
        big_img_vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Deselects the old item, selects the new one in imgList and refreshes just those
                // two thumbnail rows, so the strip's highlight follows swipes in the big-image
                // pager.
                if (selectedPosition != position) {
                    VideoSetCoverActivity.this.imgList.get(selectedPosition).setSelected(false);
                    imgCoverRvAdp.notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    VideoSetCoverActivity.this.imgList.get(selectedPosition).setSelected(true);
                    imgCoverRvAdp.notifyItemChanged(position);

                    if(recyclerView.getLayoutManager()!= null){ // 滚动到选中项
                        recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView,null,position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        imgCoverRvAdp = new VideoSetCoverAdapter(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Does the same selection swap as the pager listener, then moves the pager as
                // well; when the pager reports that page, selectedPosition already equals it, so
                // that listener does nothing more.
                if (selectedPosition != position) {
                    // The list is empty until extraction finishes, so a click before then must not
                    // index into it.
                    if(imgList != null && imgList.size() > 0) {
                        VideoSetCoverActivity.this.imgList.get(selectedPosition).setSelected(false);
                        imgCoverRvAdp.notifyItemChanged(selectedPosition);
                        selectedPosition = position;
                        VideoSetCoverActivity.this.imgList.get(selectedPosition).setSelected(true);
                        imgCoverRvAdp.notifyItemChanged(position);

                        if (recyclerView.getLayoutManager() != null) { // 滚动到选中项
                            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, position);
                        }
                        big_img_vpager.setCurrentItem(position, true);
                    }
                }

            }
        }, imgList);
        recyclerView.setAdapter(imgCoverRvAdp);

        findViewById(R.id.info_save).setOnClickListener(this);
    }

    private String getFilePath() {
        return videoPath;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Clearing firstLoad before anything else makes the work start only once. Extraction reads
        // and decodes the video, so it runs on a new thread while the loading pop-up is shown.
        if (hasFocus && firstLoad) {
            firstLoad = false;
            PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.is_processing)).isColours(false).show(this);
            new Thread(() -> {
                if (singleFrame) {
                    getFrameAtTime();
                } else {
                    checkSOFile();
                }
            }).start();
        }
    }

    private void checkSOFile() {
        // The FFmpeg-based retriever needs its native library; once the install succeeds, the
        // preference flag lets later visits skip it.
        if (PreferenceManager.getInstance().isFmmrSoLoaded()) {
            getBitmapsFromVideo();
        } else {
            ShareObjectInstaller.INSTANCE.installFmmr(this, isSuccess -> {
                if (isSuccess) {
                    try {
                        PreferenceManager.getInstance().setFmmrSoLoaded(true);
                        // Extraction is started on its own thread here as well, so it does not run
                        // on whatever thread delivers the install callback.
                        new Thread(() -> getBitmapsFromVideo()).start();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    // On install failure the handler receives the error text, which hides the
                    // loading pop-up and shows a toast.
                    handler.obtainMessage(MESSAGE_WHAT_SHOW_PHOTO, TranslateResource.INSTANCE.getStringResources(R.string.get_video_cover_failed)).sendToTarget();
                }
                return null;
            });
        }
    }

    private void getBitmapsFromVideo() {
        // The covers folder is wiped and recreated on each run, so frames from earlier videos
        // never mix into imgList.
        File fileDir = new File(AppHelper.getLBVideoCachePathDir() + File.separator + "covers");
        if (fileDir.exists()) {
            OtherUtils.deleteDirectory(fileDir.getAbsolutePath());
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
        String error = null;
        try {
            mmr.setDataSource(getFilePath());
            // A missing or non-numeric duration throws here and is reported through the catch as a
            // failed cover.
            videoLength = Long.parseLong(mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION));
            String album = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_ALBUM);
            String rotation = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Ten frames are taken at i/12 of the duration for i from 1 to 10, skipping the very
            // start and end. For a 12000 ms video, between is 1000, so frames come from 1000 ms to
            // 10000 ms, passed as 1,000,000 to 10,000,000 microseconds.
            int between = (int) (videoLength / 12);
            imgList.clear();
            for (int i = 1; i < 11; i++) {
                String path = fileDir.getAbsolutePath() + File.separator + "cover-" + System.currentTimeMillis() + ".jpg";
                File file = new File(path);
                // 时间单位为微秒
                Bitmap bitmap = mmr.getFrameAtTime(between * i * 1000L, FFmpegMediaMetadataRetriever.OPTION_CLOSEST);
                // A non-zero rotation tag means the frame is turned to match how the video plays;
                // the rotated copy is saved and freed here, and the original bitmap is freed
                // below.
                if (Integer.valueOf(rotation) != 0) {
                    Bitmap b = ImageUtils.photoRotation(bitmap, Integer.valueOf(rotation));
                    ImageUtils.storeImage(b, file.getAbsolutePath());
                    b.recycle();
                } else {
                    ImageUtils.storeImage(bitmap, file.getAbsolutePath());
                }
                // A frame whose file came out empty is left out, so imgList may hold fewer than
                // ten items.
                if (file.length() > 0) {
                    imgList.add(new Image(file.getAbsolutePath()));
                }
                bitmap.recycle();
            }
        } catch (Exception e) {
            error = TranslateResource.INSTANCE.getStringResources(R.string.get_video_cover_failed);
        } finally {
            // release runs on both the success and the failure path, so the retriever's native
            // resources are freed either way.
            mmr.release();
        }
        // error stays null on success; MyHandler treats a non-null obj as the failure text to
        // show.
        handler.obtainMessage(MESSAGE_WHAT_SHOW_PHOTO, error).sendToTarget();
    }


    @SneakyThrows
    private void getFrameAtTime() {
        File fileDir = new File(AppHelper.getLBVideoCachePathDir() + File.separator + "covers");
        if (fileDir.exists()) {
            OtherUtils.deleteDirectory(fileDir.getAbsolutePath());
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String error = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(getFilePath());
            videoLength = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            Bitmap bitmap = mmr.getFrameAtTime();
            String path = fileDir.getAbsolutePath() + File.separator + "cover-" + System.currentTimeMillis() + ".jpg";
            File file = new File(path);
            ImageUtils.storeImage(bitmap, file.getAbsolutePath());
            bitmap.recycle();
            // imgList is cleared only after the frame is stored, then filled with that one file if
            // it is non-empty.
            imgList.clear();
            if (file.length() > 0) {
                imgList.add(new Image(file.getAbsolutePath()));
            }
        } catch (Exception e) {
            error = TranslateResource.INSTANCE.getStringResources(R.string.get_video_cover_failed);
        } finally {
            mmr.release();
        }
        handler.obtainMessage(MESSAGE_WHAT_SHOW_PHOTO_UPLOAD, error).sendToTarget();
    }


    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each message ends the processing pop-up, whether it carries an error or not.
            PopLoading.INSTANCE.hide();
            switch (msg.what) {
                case MESSAGE_WHAT_SHOW_PHOTO:
                    if (msg.obj != null) {// error
                        showToast(msg.obj.toString());
                    } else {
                        // On success the first frame becomes the default cover: selectedPosition
                        // resets to 0, the pager gets a fresh adapter over imgList, and the strip
                        // is redrawn. If no frames were stored, nothing is shown.
                        if (imgList.size() > 0) {
                            selectedPosition = 0;
                            BigImgVpagerAdp bigImgVpagerAdp = new BigImgVpagerAdp(getSupportFragmentManager(), imgList);
                            big_img_vpager.setAdapter(bigImgVpagerAdp);
                            imgList.get(0).setSelected(true);
                            imgCoverRvAdp.notifyDataSetChanged();
                            PopLoading.INSTANCE.hide();
                        }
                    }
                    break;
                case MESSAGE_WHAT_SHOW_PHOTO_UPLOAD:
                    if (msg.obj != null) {// error
                        showToast(msg.obj.toString());
                    } else {
                        if (imgList.size() > 0) {
                            selectedPosition = 0;
                            BigImgVpagerAdp bigImgVpagerAdp = new BigImgVpagerAdp(getSupportFragmentManager(), imgList);
                            big_img_vpager.setAdapter(bigImgVpagerAdp);
                            imgList.get(0).setSelected(true);
                            imgCoverRvAdp.notifyDataSetChanged();
                            PopLoading.INSTANCE.hide();
                            // Only this branch uploads without the user pressing save.
                            uploadFile();
                        }
                    }
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.info_save) {
            // Saving needs a chosen frame with a file name and a video path; if either is missing,
            // the activity shows a toast and closes instead of uploading.
            if (imgList.size() == 0 || TextUtils.isEmpty(imgList.get(selectedPosition).getFilename())) {
                showToast(TranslateResource.INSTANCE.getStringResources(R.string.get_video_cover_failed));
                finish();
            } else if (TextUtils.isEmpty(getFilePath())) {
                showToast(TranslateResource.INSTANCE.getStringResources(R.string.get_video_failed));
                finish();
            } else {
                uploadFile();
            }
        }
    }

    private void uploadFile() {
        // Resets the completion counter so a new save attempt again waits for both uploads.
        uploadedCount = 0;
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_is_uploading)).isColours(false).show(this);
        if (imgList != null && imgList.size() > 0) {
            // The cover size is delivered through a callback into imageSize, and it is later
            // appended to the create-video URL.
            OtherUtils.getImageSize(this, imgList.get(selectedPosition).getFilename(), size -> {
                imageSize = size;
                return null;
            });
            uploadCover("");
        }
    }

    /**
     * Uploads the chosen cover. On success it stores the server name, counts one completion and
     * only then starts the video upload, so the two uploads run one after the other. A null result
     * hides the pop-up and shows a save error, and the video is not sent.
     */
    private void uploadCover(String prefix) {
        UploadFileUtil.INSTANCE.newUploadTask()
                .addFile(imgList.get(selectedPosition).getFilename())
                .start(uploadTaskResult -> {
                    if (uploadTaskResult != null) {
                        // The server's name for the uploaded file is the first entry of the result
                        // data.
                        cover_filename = uploadTaskResult.getData().get(0);
                        uploadCompleted();
                        uploadVideo(prefix);
                    } else {
                        PopLoading.INSTANCE.hide();
                        showToast(TranslateResource.INSTANCE.getStringResources(R.string.save_error_with_unknow));
                    }
                    return null;
                });
    }

    /**
     * Uploads the file at getFilePath and, on success, stores its server name and counts the
     * second completion.
     */
    private void uploadVideo(String prefix) {
        UploadFileUtil.INSTANCE.newUploadTask()
                .addFile(getFilePath())
                .start(uploadTaskResult -> {
                    if (uploadTaskResult != null) {
                        filename = uploadTaskResult.getData().get(0);
                        uploadCompleted();
                    } else {
                        PopLoading.INSTANCE.hide();
                        showToast(TranslateResource.INSTANCE.getStringResources(R.string.save_error_with_unknow));
                    }
                    return null;
                });
    }

    /**
     * Number of finished uploads in the current save; uploadCompleted acts when it reaches 2,
     * meaning both the cover and the video are done.
     */
    private int uploadedCount = 0;

    private void uploadCompleted() {
        uploadedCount += 1;
        if (uploadedCount == 2) {
            // For the "dynamic" and "staff" callers, the names and length go back through the
            // activity result. Any other value of from, including null, makes the activity post
            // them to the create-video API instead.
            if (TextUtils.equals(getFrom(), "dynamic") || TextUtils.equals(getFrom(), "staff")) {
                PopLoading.INSTANCE.hide();
                Intent intent = new Intent();
                intent.putExtra("cover_filename", cover_filename);
                intent.putExtra("filename", filename);
                intent.putExtra("length", videoLength);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("cover_filename", cover_filename);
                params.put("filename", filename);
                params.put("length", videoLength + "");
                params.put("created_in", CreateInType.VIDEO_LIST_ACTIVITY.getValue());

                // Cover width and height travel as query parameters, while the names, length and
                // origin go in the POST body.
                String url = ApiUtils.getApiVideoCreate() + "&width=" + imageSize.width + "&height=" + imageSize.height;
                NormalPostRequest request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            PopLoading.INSTANCE.hide();
                            // showErrorCode is checked first, and only when it returns false does
                            // the activity report success and close.
                            if (!MySingleton.showErrorCode(VideoSetCoverActivity.this, response)) {
                                setResult(RESULT_OK, new Intent(VideoSetCoverActivity.this, VideoListActivity.class));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        PopLoading.INSTANCE.hide();
                        showToast(TranslateResource.INSTANCE.getStringResources(R.string.save_error_with_unknow));
                    }
                }, params);
                // Volley timeout of 5000 ms with up to 3 retries; a backoff multiplier of 1.0
                // keeps each attempt's timeout at 5000 ms.
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f)); // 设置超时时间
                MySingleton.getInstance().getRequestQueue().add(request);
            }

        }
    }

    private void showToast(String tips) {
        // Extraction and upload callbacks can run off the main thread, so each toast is posted to
        // it.
        runOnUiThread(() -> ToastUtils.INSTANCE.showToast(tips));
    }
}
