/*
 * Lets the user pick a photo, uploads it and sends it to the user uid as a picture message.
 * SelectPicture opens the picker and starts an upload task, and the upload result is posted as a
 * Message to LkHandler. LkHandler calls sendStaffPhoto only while the activity can still be
 * reached. sendStaffPhoto calls the coin-text API through LkMessageUtil; on error or success it
 * records the message in MessageRepository, then runs the optional callback.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelvonor.chat.R;
import com.pelvonor.chat.AppHelper;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.common.im.IInterface.LKCallBack;
import com.pelvonor.chat.common.im.other.LkMessageUtil;
import com.pelvonor.chat.im.repository.MessageRepository;
import com.pelvonor.chat.im.vo.MessageSendCreateIn;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.util.UploadFileUtil;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chatlibrary.widget.imagepicker.bean.ImageItem;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffPhotoAction {
    private Context mContext;
    private String uid;
    private String nickname, avatar;
    private final static int _HANDLER_SEND_STAFF_PHOTO_ = 0;
    private Handler mHandler;
    private Function0<Unit> callBack;

    public StaffPhotoAction(BaseActivity con, String uid, String nickname, String avatar, Function0<Unit> callback) {
        this.mContext = con;
        // Handler() with no Looper binds to the thread running this constructor, which must have a
        // Looper, such as the main thread; sendStaffPhoto then runs on that thread.
        this.mHandler = new LkHandler(con);
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.callBack = callback;
    }

    public void SelectPicture() {
        AppHelper.pickPhotos(mContext, 1, true, false,
                (result, remote_photos) -> {
                    // An empty selection does nothing, and the callback is not invoked.
                    if (result.size() > 0) {
                        UploadFileUtil.UploadTask task = UploadFileUtil.INSTANCE.newUploadTask();
                        for (ImageItem ii : result) {
                            task.addFile(ii.path);
                        }

                        task.start((it) -> {
                            // A null upload result shows an upload error toast and sends nothing.
                            if (it == null) {
                                ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.server_error_upload));
                            } else {
                                if (mHandler != null) {
                                    Message message = Message.obtain();
                                    // Only the first uploaded file's name is sent, however many
                                    // files the task held.
                                    message.obj = it.getData().get(0);
                                    message.what = _HANDLER_SEND_STAFF_PHOTO_;
                                    mHandler.sendMessage(message);
                                }
                            }
                            return null;
                        });
                    }
                });
    }

    private void sendStaffPhoto(final String filename) {
        // Nothing is sent for an empty uid or "0", and the callback does not run in that case.
        if (!TextUtils.isEmpty(uid) && !TextUtils.equals(uid, "0")) {
            JSONObject jsonContent = new JSONObject();
            try {
                jsonContent.put("type", "picture");
                jsonContent.put("filename", filename);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The JSON content object is embedded in the query string through its toString form.
            String url = ApiUtils.getApiCoinText("&to_uid=" + uid + "&content=" + jsonContent + "&created_in=" + MessageSendCreateIn.CUSTOMER_IMG.getValue());
            LkMessageUtil.sendLKMessage(mContext, "", url, new LKCallBack<JSONObject>() {
                // On error, the photo is saved to the repository as a failed message for this
                // peer, with its nickname and avatar, and then the callback runs.
                @Override
                public void onError(int i, String s) {
                    //失败
                    MessageRepository.Companion.getInstance().addFailedPicMessageToDb(filename, uid, nickname, avatar);
                    if (callBack != null) callBack.invoke();
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    //成功
                    try {
                        // The reply's "msg" object is handed to the repository as a new message.
                        // If it is missing, the error is printed and the callback still runs.
                        MessageRepository.Companion.getInstance().newTextMessageArrived(jsonObject.getJSONObject("msg").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (callBack != null) callBack.invoke();
                }
            });
        }
    }

    private class LkHandler extends Handler {

        /**
         * A weak reference, so a queued message does not keep a closed activity alive; once it is
         * cleared, finished uploads are not sent.
         */
        WeakReference<BaseActivity> chatActivity;

        LkHandler(BaseActivity activity) {
            this.chatActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activity = chatActivity.get();
            if (activity == null) {
                return;
            }
            // Message.obj holds the uploaded filename, and String.valueOf turns it into text for
            // the API call.
            if (msg.what == _HANDLER_SEND_STAFF_PHOTO_) {
                if (msg.obj != null) {
                    sendStaffPhoto(String.valueOf(msg.obj));
                }
            }
        }
    }
}
