/*
 * Takes a picked video from an activity result and turns it into a sent video message. A worker
 * thread reads the video's duration and first frame and saves that frame as a JPEG cover. Back on
 * the UI thread, the cover and the video are uploaded as two separate tasks. Each success updates
 * a shared counter, and only when both have succeeded is the send request built from the uploaded
 * names, the recipient uid and the duration. The constructor's callback runs after the send
 * request reports success or failure.
 */
package com.tencent.qcloud.timchat.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.pelvonor.chat.R;
import com.pelvonor.chat.AppHelper;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.common.im.IInterface.LKCallBack;
import com.pelvonor.chat.common.im.other.LkMessageUtil;
import com.pelvonor.chat.im.repository.MessageRepository;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.util.UploadFileUtil;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.ImageUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.common.log.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffVideoAction {

    private BaseActivity activity;
    /**
     * filename and cover_filename hold the names returned by the uploads; sendStaffVideo later
     * replaces them in place with their URL-encoded form.
     */
    private String avatar,nickname,uid,filename,cover_filename;


    private String videoPath;
    private String videoCoverPath;
    /**
     * Counts successful uploads for the current video; uploadFile resets it to 0, and reaching 2
     * starts the send.
     */
    private int completedUploads = 0;
    /**
     * Duration in milliseconds as reported by METADATA_KEY_DURATION; it is copied into length once
     * both uploads finish.
     */
    private long videoLength;
    private Function0<Unit> callBack;
    private long length;

    public StaffVideoAction(BaseActivity activity,String uid,String nickname,String avatar,Function0<Unit> action) {
        this.activity = activity;
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.callBack = action;
    }

    public void selectVideo() {

    }

    /**
     * Only RESULT_OK with request code 110 and non-null extras is handled. A "local_path" extra
     * must point to an existing file or the flow stops with a toast, while the "path" extra is
     * used without any existence check.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 110) {
                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().getString("local_path") != null){
                        String localPath = data.getExtras().getString("local_path");
                            if (localPath != null && new File(localPath).exists()) {
                                videoPath = localPath;
                            } else {
                                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.file_not_exist), 1);
                                Log.e("UploadTask", "file:" + localPath + "not exists!");
                                return;
                            }
                    }else {
                        videoPath = data.getExtras().getString("path");
                    }
                    // The loading popup stays up until showToast or uploadCompleted hides it on
                    // the UI thread.
                    PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.is_processing)).show(activity);

                    (new Thread(() -> getFrameAtTime())).start();
                }
            }
        }
    }

    /**
     * Runs on the worker thread, which is why every UI change below goes through runOnUiThread.
     */
    private void getFrameAtTime() {
        File coverDir = new File(AppHelper.getLBVideoCachePathDir() + File.separator + "covers");
            // The covers directory is wiped and recreated on each run, so earlier cover files are
            // removed before a new one is written.
            if (coverDir.exists()) {
                OtherUtils.deleteDirectory(coverDir.getAbsolutePath());
            }
            if (!coverDir.exists()) {
                coverDir.mkdirs();
            }

            String msg=null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {

                retriever.setDataSource(videoPath);

                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              // A missing duration makes parseLong throw; the catch below reports that as a cover
              // failure.
              videoLength = Long.parseLong(duration);

                Bitmap bitmap = retriever.getFrameAtTime();
                // The current time in the name gives each cover file its own path, for example
                // cover-1700000000000.jpg.
                String coverPath = coverDir.getAbsolutePath() + File.separator + "cover-" + System.currentTimeMillis() + ".jpg";

                File file = new File(coverPath);
                ImageUtils.storeImage(bitmap, file.getAbsolutePath());
                bitmap.recycle();
                // An empty file is not accepted as a cover.
                if (file.length() > 0) {
                   videoCoverPath = file.getAbsolutePath();
                }

            } catch (Exception e) {
                msg =  TranslateResource.INSTANCE.getStringResources(R.string.get_video_cover_failed);
            } finally {
                // release() is wrapped because it declares IOException on newer platform versions.
                try { retriever.release(); } catch (java.io.IOException ignored) { }
            }
            // msg is set only by the catch block, so a non-empty value means extraction threw.
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            } else {
                if(TextUtils.isEmpty(videoCoverPath)){
                    showToast(TranslateResource.INSTANCE.getStringResources(R.string.get_video_cover_failed));
                }else{
                    activity.runOnUiThread(() -> uploadFile());
                }
            }

    }

    /**
     * Both uploads start at once and may finish in either order. A failed upload shows a toast and
     * does not increment the counter, so the send never happens.
     */
    private void uploadFile(){
        completedUploads = 0;

        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_is_uploading)).isColours(false).show(activity);
        UploadFileUtil.INSTANCE.newUploadTask().addFile(videoCoverPath).start(uploadTaskResult -> {
            if (uploadTaskResult != null) {
                // Only the first returned name is used, because each task uploads one file.
                cover_filename = uploadTaskResult.getData().get(0);
                uploadCompleted();
            } else {
                showToast(TranslateResource.INSTANCE.getStringResources(R.string.save_error_with_unknow));
            }
            return null;
        });

        UploadFileUtil.INSTANCE.newUploadTask().addFile(videoPath).start(uploadTaskResult -> {
            if (uploadTaskResult != null) {
                filename = uploadTaskResult.getData().get(0);
                uploadCompleted();
            } else {
                showToast(TranslateResource.INSTANCE.getStringResources(R.string.save_error_with_unknow));
            }
            return null;
        });
    }

    private void showToast(String msg){
        activity.runOnUiThread(() -> {
            PopLoading.INSTANCE.hide();
            ToastUtils.INSTANCE.showToast(msg);
        });
    }

    /**
     * For example, the video finishes first (count 1) and the cover second (count 2), and only the
     * second call posts the send to the UI thread.
     */
    private void uploadCompleted(){
        completedUploads++;
        if(completedUploads == 2){
            length = videoLength;
            activity.runOnUiThread(() -> {
                PopLoading.INSTANCE.hide();
                sendStaffVideo();
            });
        }
    }

    private void sendStaffVideo(){
        try {
            // Encoding keeps the names intact inside the query string; for example a space becomes
            // "+" and "&" becomes "%26".
            cover_filename= URLEncoder.encode(cover_filename,"utf-8");
            filename=URLEncoder.encode(filename,"utf-8");
            String url = ApiUtils.getApiUserSendVideo("&to_uid=" + uid + "&cover=" + cover_filename + "&url=" + filename + "&length=" + length);

            LkMessageUtil.sendLKMessage(activity, "", url, new LKCallBack<JSONObject>() {
                @Override
                public void onError(int code, String errorMsg) {
                    // On failure a failed video message is stored locally using the encoded names
                    // and the length as text.
                    MessageRepository.Companion.getInstance().addFailedVideoMessageToDb(cover_filename,filename,String.valueOf(length),uid,nickname,avatar);

                    if(callBack != null){
                        callBack.invoke();
                    }
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        // The reply's "msg" object is handed to the repository as JSON text. A
                        // parse error is only logged, and the callback still runs.
                        MessageRepository.Companion.getInstance().newTextMessageArrived(jsonObject.getJSONObject("msg").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(callBack != null){
                        callBack.invoke();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
