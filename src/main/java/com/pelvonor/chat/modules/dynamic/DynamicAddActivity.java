/*
 * Lets the user compose a post of text with either photos or one video, set who may comment on it
 * or who may see it, and publish it to the server. onCreate reads the saved comment permission,
 * builds the views, installs the photo-pick listener and asks the server whether the add button
 * should also offer video. A video arrives through two activity results, 110 and then 111, which
 * store its cover, file name and length. send picks sendVideo when both names are set and
 * sendPhoto otherwise; sendPhoto uploads any images first and then posts through the shared
 * addRequest. Visibility choices come back from DynamicVisibleSetActivity and setVisibleShow turns
 * them into request params.
 */
package com.pelvonor.chat.modules.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Request;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.AppHelper;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.customview.NoScrollGridView;
import com.pelvonor.chat.customview.PopMenuView;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.http.NormalPostRequest;
import com.pelvonor.chat.modules.dynamic.adapter.item.DynamicVisibleAllFriendItem;
import com.pelvonor.chat.modules.dynamic.adapter.item.DynamicVisibleChildItem;
import com.pelvonor.chat.modules.dynamic.adapter.item.DynamicVisibleParentItem;
import com.pelvonor.chat.modules.me.VideoPlayerActivity;
import com.pelvonor.chat.modules.me.VideoSetCoverActivity;
import com.pelvonor.chat.modules.me.adapter.DynamicAddPhotoListAdaper;
import com.pelvonor.chat.modules.speeddating.Helper.SpeedDatingConstants;
import com.pelvonor.chat.refactor.model.Video;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.live.widget.PopConfirmView;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.util.UploadActionUtils;
import com.pelvonor.chat.refactor.util.UploadFileUtil;
import com.pelvonor.chat.refactor.widget.BSheetDialog;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker;
import com.pelvonor.chatlibrary.widget.imagepicker.bean.ImageItem;
import com.pelvonor.common.log.Log;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the back, add, video and send views; the fields below hold the one post
 * being composed and live only as long as the activity.
 */
public class DynamicAddActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "DynamicAddActivity";
    /**
     * True from the start of a photo upload until its callback runs; while it is true, sendPhoto
     * shows a toast and refuses a second send. getIsSending also reads it.
     */
    public boolean isSending = false;
    /**
     * Stays false until loadData's response sets it; while false, the add button opens the photo
     * picker directly with no video option.
     */
    private boolean dynamic_video_is_open;
    /**
     * Handed to the picker; appends the picked images to the grid adapter and swaps the add button
     * for the grid.
     */
    public AndroidImagePicker.OnImagePickCompleteListener listener;//图片选择回调
    private View iv_add;
    private View rl_video;
    private ImageView iv_video_cover;
    private TextView tv_video_length;
    private NoScrollGridView gridView_dynamic_photo;//图片选择器
    private DynamicAddPhotoListAdaper myGridViewAdaper;
    /**
     * Index 0, 1 or 2 of the three comment-permission choices; loaded from preferences, written
     * back when the user picks, and sent as comment_permission.
     */
    private int permission;
    /**
     * Set only from the request-111 result and cleared by the long-press delete; a video counts as
     * attached only when both are non-null and non-empty, the test used by back, send and
     * sendVideo.
     */
    private String cover_filename, filename;
    /**
     * Shown as length / 1000 seconds, so 65000 is formatted from 65; 0 shows "00:00".
     */
    private int length;

    public static final int VISIBLE_SET_REQUEST_CODE = 102;
    /**
     * A custom result code, so onActivityResult checks it separately from RESULT_OK.
     */
    public static final int VISIBLE_SET_RESULT_CODE = 101;

    /**
     * Null until the first visibility result; passed back to the set screen so it opens with the
     * previous choice.
     */
    private DynamicVisibleParentItem dynamicVisibleParentItem;
    private Request addRequest;
    private ImageView ivVisibleIcon;
    private TextView tvVisibleName;
    private TextView tvVisibleContent;

    /**
     * Defaults to "public", so a post sent without a visibility choice is public.
     */
    private String paramVisibleType = "public";
    private StringBuffer paramVisibleIds = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_add_activity);
        // Read before initView because initView sets the permission button text from this value.
        permission = PreferenceManager.getInstance().getCommentPermission();
        initView();
        // Built after initView because it uses the adapter created there; it only shows the grid,
        // and hiding it again is left to updateImages.
        listener = (images, remote_photos) -> {
            myGridViewAdaper.addImageItems(images);
            if (myGridViewAdaper.getImageItems().size() > 0) {
                iv_add.setVisibility(View.GONE);
                gridView_dynamic_photo.setVisibility(View.VISIBLE);
            }
        };
        // Asynchronous; until the reply arrives, the add button behaves as if video is off.
        loadData();
        // This one request is reused for every photo or text send. Params from sendPhoto, post and
        // getVisibleStr all pile up on it until setVisibleShow replaces it with a fresh request.
        addRequest = Requester.INSTANCE.post("dynamic/create", DynamicActivity.class.getName());
    }


    /**
     * Wires the title bar, the add button, the square video tile, the photo grid, the
     * 250-character counter and the permission and visibility rows.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.send_dynamic);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.topBarRightBtn).setOnClickListener(this);
        findViewById(R.id.topBarRightBtnImg).setVisibility(View.GONE);
        findViewById(R.id.topBarRightBtnTxt).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.topBarRightBtnTxt)).setText(R.string.dynamic_send);

        iv_add = findViewById(R.id.iv_add);//添加 动态图片
        iv_add.setOnClickListener(this);

        rl_video = findViewById(R.id.rl_video);//视频
        ViewGroup.LayoutParams layoutParams = rl_video.getLayoutParams();
        // Makes the tile square at screen width minus 20dp; on a 1080px screen at density 3 that
        // is 1080 - 60 = 1020px each way.
        layoutParams.height = layoutParams.width = OtherUtils.getScreenWidth(this) - OtherUtils.dpToPx(20);//宽高相等
        rl_video.setLayoutParams(layoutParams);
        rl_video.setOnClickListener(this);
        // Long press offers deleting the video; clearing the three fields makes send fall back to
        // sendPhoto and back stop asking for the video.
        rl_video.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopMenuView.getInstance().addMenu(TranslateResource.INSTANCE.getStringResources(R.string.dynamic_delete_video), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DynamicAddActivity.this.length = 0;
                        DynamicAddActivity.this.filename = null;
                        DynamicAddActivity.this.cover_filename = null;
                        iv_video_cover.setImageDrawable(null);
                        // length was just set to 0, so this always shows "00:00"; it uses the same
                        // expression as the 111 result.
                        tv_video_length.setText(DynamicAddActivity.this.length > 0 ? OtherUtils.getTimeStr2(DynamicAddActivity.this.length / 1000) : "00:00");

                        // Brings back the add button so a photo or another video can be chosen.
                        DynamicAddActivity.this.iv_add.setVisibility(View.VISIBLE);
                        DynamicAddActivity.this.rl_video.setVisibility(View.GONE);
                    }
                }).show(DynamicAddActivity.this);
                return true;
            }
        });
        iv_video_cover = findViewById(R.id.iv_video_cover);//视频封面
        tv_video_length = findViewById(R.id.tv_video_length);//视频长度

        myGridViewAdaper = new DynamicAddPhotoListAdaper(this);//图片选择器适配器
        gridView_dynamic_photo = findViewById(R.id.gridView_dynamic_photo);//图片选择器
        gridView_dynamic_photo.setAdapter(myGridViewAdaper);

        ((EditText) findViewById(R.id.content)).addTextChangedListener(new TextWatcher() {
            private CharSequence temp; //监听前的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = ((EditText) findViewById(R.id.content)).getSelectionStart();
                selectionEnd = ((EditText) findViewById(R.id.content)).getSelectionEnd();
                ((TextView) findViewById(R.id.strNum)).setText(temp.length() + "/" + "250");
                // Past 250 characters, deletes from one before the selection start to the
                // selection end; a single character typed at a plain cursor removes just that
                // character.
                if (temp.length() > 250) {
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.no_more_than_250));
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    ((EditText) findViewById(R.id.content)).setText(s);
                    ((EditText) findViewById(R.id.content)).setSelection(tempSelection);
                }
            }

        });

        final TextView permissionButton = findViewById(R.id.permissionButton);
        setCommentPermissionText(permissionButton, permission);
        // Sheet items use the same ids 0 to 2 as setCommentPermissionText; the choice is saved to
        // preferences, so the next post starts with it.
        permissionButton.setOnClickListener(v -> new BSheetDialog.Builder(this)
                .addItem(0, R.string.comment_permission_1)
                .addItem(1, R.string.comment_permission_2)
                .addItem(2, R.string.comment_permission_3)
                .setOnItemClickListener(i -> {
                    permission = i;
                    PreferenceManager.getInstance().setCommentPermission(i);
                    setCommentPermissionText(permissionButton, i);
                    return null;
                })
                .build().show());

        // Only one of the two controls shows: the visibility row when the app flag is set, the
        // comment-permission button otherwise.
        if (MyApplication.show_dynamic_permission_setting) {
            permissionButton.setVisibility(View.GONE);
            findViewById(R.id.cl_visible_set).setVisibility(View.VISIBLE);
        } else {
            permissionButton.setVisibility(View.VISIBLE);
            findViewById(R.id.cl_visible_set).setVisibility(View.GONE);
        }
        ivVisibleIcon = findViewById(R.id.iv_visible_icon);
        tvVisibleName = findViewById(R.id.tv_visible_name);
        tvVisibleContent = findViewById(R.id.tv_visible_content);

        // Opens the visibility screen; its answer comes back with VISIBLE_SET_RESULT_CODE, not
        // RESULT_OK.
        findViewById(R.id.cl_visible_set).setOnClickListener(v -> {
            Intent intent = new Intent(this, DynamicVisibleSetActivity.class);
            intent.putExtra("visibleItem", dynamicVisibleParentItem);
            startActivityForResult(intent, VISIBLE_SET_REQUEST_CODE);
        });

    }

    /**
     * Values outside 0 to 2 leave the text as it was.
     */
    private void setCommentPermissionText(TextView textView, int permission) {
        switch (permission) {
            case 0:
                textView.setText(R.string.comment_permission_1);
                break;
            case 1:
                textView.setText(R.string.comment_permission_2);
                break;
            case 2:
                textView.setText(R.string.comment_permission_3);
                break;
        }
    }

    /**
     * Unlike the pick listener, also handles an empty list by hiding the grid and showing the add
     * button again.
     */
    public void updateImages() {
        if (myGridViewAdaper.getImageItems().size() > 0) {
            iv_add.setVisibility(View.GONE);
            gridView_dynamic_photo.setVisibility(View.VISIBLE);
        } else {
            iv_add.setVisibility(View.VISIBLE);
            gridView_dynamic_photo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                back(false);
                break;
            case R.id.iv_add:
                addPhotosVideo();
                break;
            case R.id.rl_video:
                // When isFastDoubleClick reports a quick repeat, the click is ignored, so a double
                // tap does not open the player twice or send twice.
                if (OtherUtils.isFastDoubleClick()) return;
                playVideo(this, iv_video_cover, cover_filename, filename);
                break;
            case R.id.topBarRightBtn:
                if (OtherUtils.isFastDoubleClick()) return;
                send();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        back(true);
    }

    /**
     * Needs confirmation when there is text, an attached video or any photo; the photo string only
     * tests for images, since even one empty path still yields "|", which is not empty.
     */
    private void back(final boolean isOnBackPressed) {
        boolean isNeedConfirm = !((EditText) findViewById(R.id.content)).getText().toString().isEmpty();
        if (cover_filename != null && filename != null && !cover_filename.isEmpty() && !filename.isEmpty())
            isNeedConfirm = true;
        String photoStr = "";
        for (int i = 0; i < myGridViewAdaper.getImageItems().size(); i++) {
            photoStr += myGridViewAdaper.getImageItems().get(i).path + "|";
        }
        if (!photoStr.isEmpty()) isNeedConfirm = true;

        if (isNeedConfirm) {
            PopConfirmView.getInstance()
                    .setText(TranslateResource.INSTANCE.getStringResources(R.string.text_confirm_give_up_all))
                    .setYesClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            close(isOnBackPressed);
                        }
                    })
                    .show(DynamicAddActivity.this);
        } else {
            close(isOnBackPressed);
        }
    }

    /**
     * true goes through the superclass back handling, which skips this class's override and so
     * avoids a loop; false returns RESULT_OK even when nothing was posted.
     */
    private void close(boolean isOnBackPressed) {
        if (isOnBackPressed) {
            super.onBackPressed();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The transition name must match the "cover" passed to makeSceneTransitionAnimation;
     * setTransitionName exists only from API 21.
     */
    private void playVideo(Activity activity, ImageView view, String cover_filename, String filename) {
        if (Build.VERSION.SDK_INT >= 21) {
            view.setTransitionName("cover");
        }
        Video video = new Video();
        video.setCover_filename(cover_filename);
        video.filename = filename;
        Bundle transition = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "cover").toBundle();
        activity.startActivity(new Intent(activity, VideoPlayerActivity.class).putExtra("video", video).putExtra("showLikeLayout", false), transition);
    }

    /**
     * With video on, shows a two-item menu; choosing video starts uploadVideo at once when
     * AVChatManager is idle, or after endDating finishes otherwise.
     */
    private void addPhotosVideo() {
        if (dynamic_video_is_open) {
            PopMenuView.getInstance().addMenu(TranslateResource.INSTANCE.getStringResources(R.string.add_picture), v -> pickPhotos())
                    .addMenu(TranslateResource.INSTANCE.getStringResources(R.string.add_video), v -> {
                        if (AVChatManager.INSTANCE.isIdle()) {
                            uploadVideo();
                        } else {
                            SpeedDatingConstants.endDating(this, () -> { uploadVideo(); return null; });
                        }
                    })
                    .show(this);
        } else {
            pickPhotos();
        }
    }

    private void pickPhotos() {
        // Passes 9, true, false and the shared listener; the picked images reach the grid through
        // that listener.
        AppHelper.pickPhotos(this, 9, true, false, listener);
    }

    private void send() {
        // report event
        UploadActionUtils.INSTANCE.addAction("dynamic:publish", "动态-发布", "click");
        // A video takes priority, so any photos in the grid are not sent with it.
        if (cover_filename != null && filename != null && !cover_filename.isEmpty() && !filename.isEmpty()) {
            sendVideo();
        } else {
            sendPhoto();
        }
    }

    public void uploadVideo() {

    }

    /**
     * Posts through Volley with NormalPostRequest rather than addRequest; text that isSendJsonText
     * flags is cleared and nothing is sent.
     */
    private void sendVideo() {
        Map<String, String> params = new HashMap<>();
        String content = ((EditText) findViewById(R.id.content)).getText().toString();
        if (OtherUtils.isSendJsonText(content)) {
            ((EditText) findViewById(R.id.content)).setText("");
            return;
        }
        if (!content.isEmpty()) {
            params.put("content", content);
        }
        if (cover_filename != null && filename != null && !cover_filename.isEmpty() && !filename.isEmpty()) {
            params.put("video_cover", cover_filename);
            params.put("video_url", filename);
            params.put("video_length", String.valueOf(length));
        }

        if (params.isEmpty()) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.can_not_be_empty));
            return;
        }

        // Comment permission goes in the URL, not the params; permission 2 appends
        // "&comment_permission=2".
        String url = ApiUtils.getApiDynamicCreate("&comment_permission=" + permission);

        // showErrorCode returning false means no error, which shows success and closes with
        // RESULT_OK; a network error only hides the loading popup.
        NormalPostRequest dynamicCreate = new NormalPostRequest(url, response -> {
            try {
                PopLoading.INSTANCE.hide();
                if (!MySingleton.showErrorCode(DynamicAddActivity.this, response)) {
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.dynamic_send_success));
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, volleyError -> PopLoading.INSTANCE.hide(), params);
        // Timeout is 5 s with no retries, so the create request is sent only once.
        dynamicCreate.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0f));
        MySingleton.getInstance().addToRequestQueue(dynamicCreate);

    }

    /**
     * Text-only posts go straight to post; posts with images upload the files first and post the
     * returned values.
     */
    private void sendPhoto() {
        if (isSending) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.dynamic_is_uploading));
            return;
        }
        // Becomes true only when images exist; it then selects the upload branch and the uploading
        // text.
        boolean isPop = false;
        String popString = TranslateResource.INSTANCE.getStringResources(R.string.text_publishing);

        String content = ((EditText) findViewById(R.id.content)).getText().toString();
        // Text flagged by isSendJsonText clears the box and stops without any toast.
        if (OtherUtils.isSendJsonText(content)) {
            ((EditText) findViewById(R.id.content)).setText("");
            return;
        }
        List<ImageItem> images = myGridViewAdaper.getImageItems();
        // An empty post, with no text and no images, is rejected here before any popup is shown.
        if (content.isEmpty() && images.isEmpty()) {
            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.pic_or_text_cant_be_empty));
            return;
        }
        if (!images.isEmpty()) {
            isPop = true;
            popString = TranslateResource.INSTANCE.getStringResources(R.string.pop_is_uploading);
        }

        PopLoading.INSTANCE.setText(popString).isColours(false).show(this);

        if (isPop) {
            isSending = true;
            // Files are added in the grid's order, so the returned list keeps that order.
            UploadFileUtil.UploadTask task = UploadFileUtil.INSTANCE.newUploadTask();
            for (ImageItem item : images) {
                task.addFile(item.path);
            }
            task.start(ur -> {
                        // Cleared before the result is checked, so a failed upload still allows
                        // another try.
                        isSending = false;
                        if (ur != null) {
                            // Joins the uploaded values with a trailing bar, so ["a", "b"] becomes
                            // "a|b|".
                            StringBuilder sb = new StringBuilder();
                            for (String s : ur.getData()) {
                                sb.append(s).append("|");
                            }
                            addRequest.addParam("content", content)
                                    .addParam("photos", sb.toString());
                            post();
                        } else {
                            // A null result counts as failure; the popup is hidden and nothing is
                            // posted.
                            PopLoading.INSTANCE.hide();
                            ToastUtils.INSTANCE.showToast(getString(R.string.save_error_with_unknow));
                        }
                        return null;
                    });
        } else {
            // No upload here, so isSending stays false.
            addRequest.addParam("content", content);
            post();
        }
    }

    /**
     * Adds the comment permission and visibility type last, then starts the shared request; any
     * ids from getVisibleStr are already on it.
     */
    private void post() {
        addRequest.addParam("comment_permission", permission)
                .addParam("permission[type]", paramVisibleType)
                .start(response -> {
                    // Only NO_ERROR closes the screen with RESULT_OK. Any other result hides the
                    // loading popup; a server error's own message is shown by the global handler.
                    if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                        try {
                            PopLoading.INSTANCE.hide();
                            ToastUtils.INSTANCE.showToast(getString(R.string.dynamic_send_success));
                            setResult(RESULT_OK);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        PopLoading.INSTANCE.hide();
                        if (response.getRequestErrorCode() != ErrorCode.CUSTOM_ERROR) {
                            ToastUtils.INSTANCE.showToast(getString(R.string.save_error_with_unknow));
                        }
                    }
                    return null;
                });
    }

    /**
     * Same value as the public isSending field.
     */
    public boolean getIsSending() {
        return isSending;
    }

    //录制回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK or VISIBLE_SET_RESULT_CODE are handled.
        super.onActivityResult(requestCode, resultCode, data);
        //上传封面
        if (resultCode == RESULT_OK) {
            // Request 110 leads to the cover screen (111), with "local_path" checked on disk first
            // or "path" forwarded as is.
            if (requestCode == 110) {
                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().getString("local_path") != null) {
                        checkFile(data.getExtras().getString("local_path"));
                    } else {
                        Intent intent = new Intent(this, VideoSetCoverActivity.class);
                        intent.putExtra("EXTRA_DATA_FROM", "dynamic");
                        intent.putExtra("path", data.getExtras().getString("path"));
                        startActivityForResult(intent, 111);
                    }
                }
                //设置封面
            } else if (requestCode == 111) {
                // The cover screen's result attaches the video and swaps the add button for the
                // video tile.
                if (data != null && data.getExtras() != null) {
                    cover_filename = data.getStringExtra("cover_filename");
                    filename = data.getStringExtra("filename");
                    // A missing "length" gives 0, which shows "00:00".
                    length = (int) data.getLongExtra("length", 0);
                    Log.e(TAG, "onActivityResult: " + "\n cover_filename " + cover_filename + " \n filename " + filename + " \n length " + length);
                    iv_add.setVisibility(View.GONE);
                    rl_video.setVisibility(View.VISIBLE);
                    OtherUtils.displayImage(this, cover_filename, iv_video_cover);
                    tv_video_length.setText(length > 0 ? OtherUtils.getTimeStr2(length / 1000) : "00:00");
                }
            }
        } else if (resultCode == VISIBLE_SET_RESULT_CODE) {
            // A null item leaves the earlier visibility choice and request in place.
            dynamicVisibleParentItem = (DynamicVisibleParentItem) data.getSerializableExtra("visibleItem");
            if (dynamicVisibleParentItem != null) {
                setVisibleShow();
            }
        }

    }

    /**
     * A missing file shows a long toast and logs, and the cover screen is not opened.
     */
    private void checkFile(final String local_path) {
        if (!new File(local_path).exists()) {
            ToastUtils.INSTANCE.showToast(getString(R.string.file_not_exist), Toast.LENGTH_LONG);
            Log.e("UploadTask", "file:" + local_path + "not exists!");
            return;
        }
        Intent intent = new Intent(this, VideoSetCoverActivity.class);
        intent.putExtra("EXTRA_DATA_FROM", "dynamic");
        intent.putExtra("local_path", local_path);
        startActivityForResult(intent, 111);
    }

    /**
     * Replaces addRequest first so that params from an earlier choice are dropped; getVisibleStr
     * then adds this choice's params to the new request. The item's name is matched against four
     * localized strings to pick the type.
     */
    private void setVisibleShow() {
        addRequest = Requester.INSTANCE.post("dynamic/create", DynamicActivity.class.getName());
        if (getString(R.string.text_public).equals(dynamicVisibleParentItem.getName())) {
            paramVisibleType = "public";
            tvVisibleContent.setTextColor(getResources().getColor(R.color.black3));
            tvVisibleName.setTextColor(getResources().getColor(R.color.black3));
            ivVisibleIcon.setImageResource(R.drawable.icon_dy_person_black);
            tvVisibleContent.setText(dynamicVisibleParentItem.getName());
            tvVisibleName.setText(R.string.dynamic_who_can_see);
        } else if (getString(R.string.text_private).equals(dynamicVisibleParentItem.getName())) {
            paramVisibleType = "private";
            tvVisibleContent.setTextColor(getResources().getColor(R.color.black3));
            tvVisibleName.setTextColor(getResources().getColor(R.color.black3));
            ivVisibleIcon.setImageResource(R.drawable.icon_dy_person_black);
            tvVisibleContent.setText(dynamicVisibleParentItem.getName());
            tvVisibleName.setText(R.string.dynamic_who_can_see);
        } else if (getString(R.string.part_visible).equals(dynamicVisibleParentItem.getName())) {
            // Partial visibility is sent as "protected" and shown in green with the list of who
            // can see.
            paramVisibleType = "protected";
            tvVisibleContent.setTextColor(getResources().getColor(R.color.dynamic_choose_green));
            tvVisibleName.setTextColor(getResources().getColor(R.color.dynamic_choose_green));
            ivVisibleIcon.setImageResource(R.drawable.icon_dy_person_green);
            tvVisibleName.setText(R.string.dynamic_who_can_see);
            tvVisibleContent.setText(getVisibleStr(true));
        } else if (getString(R.string.let_who_cant_see).equals(dynamicVisibleParentItem.getName())) {
            // The excluded list is sent as "disabled" and shown in red, using the suffix for
            // "cannot see".
            paramVisibleType = "disabled";
            tvVisibleContent.setTextColor(getResources().getColor(R.color.dynamic_choose_red));
            tvVisibleName.setTextColor(getResources().getColor(R.color.dynamic_choose_red));
            ivVisibleIcon.setImageResource(R.drawable.icon_dy_person_red);
            tvVisibleName.setText(R.string.dynamic_who_can_not_see);
            tvVisibleContent.setText(getVisibleStr(false));
        }
    }

    /**
     * Walks the child items: an all-friends item with selected users adds its display name and an
     * id-list param, and each checked child adds its name, a suffix chosen by isVisible and
     * permission[type]="*".
     */
    private String getVisibleStr(boolean isVisible) {
        StringBuffer sb = new StringBuffer();
        for (Object itemNew : dynamicVisibleParentItem.getChildItems()) {
            if (itemNew instanceof DynamicVisibleAllFriendItem) {
                DynamicVisibleAllFriendItem i = (DynamicVisibleAllFriendItem) itemNew;
                if (i.getSelectUsers() != null && i.getSelectUsers().size() > 0) {
                    sb.append(i.getDisplayName());
                    sb.append(",");
                    addRequest.addParam("permission[fav_follow_friend_inviter_list]", i.getDisplayIds());
                }
            }
            if (itemNew instanceof DynamicVisibleChildItem) {
                DynamicVisibleChildItem i = (DynamicVisibleChildItem) itemNew;
                if (i.isCheck()) {
                    sb.append(i.getName());
                    sb.append(isVisible ? "可见," : "不可见,");
                    addRequest.addParam("permission[" + i.getTypeValue() + "]", "*");
                }
            }
        }
        // Drops the trailing comma, so "A,B," becomes "A,B"; with no entries the result is "".
        if (sb.length() > 1) {
            return sb.substring(0, sb.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * Fetches the video flag from user info; "1" turns video on, any other value turns it off, and
     * a missing key leaves it unchanged.
     */
    private void loadData() {
        String url = ApiUtils.getApiUserInfo("dynamic_video_is_open");
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            if (!MySingleton.showErrorCode(DynamicAddActivity.this, response)) {
                if (response.has("dynamic_video_is_open"))
                    dynamic_video_is_open = TextUtils.equals(response.optString("dynamic_video_is_open"), "1");
            }
        }, volleyError -> {
            MySingleton.showVolleyError(DynamicAddActivity.this, volleyError);

        });
        // 5-second timeout, up to 3 retries, and a backoff multiplier of 1, so each try waits the
        // same 5 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }
}
