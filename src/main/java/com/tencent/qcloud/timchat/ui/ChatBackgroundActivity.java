/*
 * Lets the user set either the private-chat background or the room background, depending on the
 * "type" intent extra. That extra chooses the list fragment and the settings key,
 * "chat_background" or "room_background", used when saving. Private mode also shows a
 * default-background row and fetches the user's info to mark whether the default is the current
 * choice. Picking from the album uploads one image and then saves its uploaded name under the key.
 * On success a handler message closes the screen, with RESULT_OK returned only in room mode.
 * Choosing the default calls its own API, shows the check mark and closes 200 ms later.
 */
package com.tencent.qcloud.timchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.AppHelper;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.common.util.ScreenUtil;
import com.pelvonor.chat.customview.HeadLayout;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.modules.speeddating.Helper.SpeedDatingConstants;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.util.UploadFileUtil;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker;
import com.pelvonor.chatlibrary.widget.imagepicker.bean.ImageItem;
import com.pelvonor.chatlibrary.widget.imagepicker.bean.Photo;

import java.util.List;

import org.json.JSONObject;

public class ChatBackgroundActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key whose value must be SELECT_CHAT_TYPE_PRIVATE_CHAT or
     * SELECT_CHAT_TYPE_SPEEK_CHAT.
     */
    public static final String SELECT_CHAT_BACKGROUND_TYPE = "type";
    public static final String SELECT_CHAT_TYPE_PRIVATE_CHAT = "private";
    public static final String SELECT_CHAT_TYPE_SPEEK_CHAT = "speek";
    /**
     * These two values are sent as the "key" parameter of the user-set request and compared in
     * MyHandler.
     */
    public static final String SELECT_CHAT_TYPE_PRIVATE_URL = "chat_background";
    public static final String SELECT_CHAT_TYPE_SPEEK_URL = "room_background";
    public final int MESSAGE_REFRESH_DATA = 101;

    private ImageView ivDefaultBackgroundCheck;
    /**
     * Holds a settings key, not an address, chosen in initView from the type extra.
     */
    private String mUpdateUrl;

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so handleMessage runs on the UI thread.
     */
    private Handler mHandler = new MyHandler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_backgroud);
        initView();
    }

    private void initView(){
        hideStatusBar();
        HeadLayout headLayout = findViewById(R.id.hl_title);
        headLayout.setBackClickListner(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        // The bar's height is 44dp plus the status bar height; for example at 3x density 132px
        // plus a 72px status bar gives 204px.
        params.height = OtherUtils.dpToPx(44) + ScreenUtil.getStatusBarHeight(this);
        headLayout.setLayoutParams(params);

        findViewById(R.id.rl_choose_from_phone_album).setOnClickListener(this);
        findViewById(R.id.rl_choose_default_background).setOnClickListener(this);
        ivDefaultBackgroundCheck = findViewById(R.id.iv_default);
        Intent intent = getIntent();
        Fragment fragment = null;
        if(intent != null){

            // Only private mode makes the default-background row visible and loads the current
            // background to set its check mark.
            if(intent.getStringExtra(SELECT_CHAT_BACKGROUND_TYPE).equals(SELECT_CHAT_TYPE_PRIVATE_CHAT)){
                fragment = new ChatBackgroundListFragment();
                mUpdateUrl  = SELECT_CHAT_TYPE_PRIVATE_URL;
                findViewById(R.id.rl_choose_default_background).setVisibility(View.VISIBLE);
                initData();
            }else if(intent.getStringExtra(SELECT_CHAT_BACKGROUND_TYPE).equals(SELECT_CHAT_TYPE_SPEEK_CHAT)){
                // Room mode only retitles the header and does not call initData.
                fragment = new RoomBackgroundListFragment();
                mUpdateUrl = SELECT_CHAT_TYPE_SPEEK_URL;
                headLayout.getTextView_title().setText(TranslateResource.INSTANCE.getStringResources(R.string.edit_information_item_boy_speek_bg));
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction =  fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws once the
        // activity state has been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn:
                finish();
            break;
            case R.id.rl_choose_default_background:
                defaultBackground();
            break;
            case R.id.rl_choose_from_phone_album:
                // When the call manager is not idle, endDating runs first and the picker opens
                // from its completion callback.
                if(AVChatManager.INSTANCE.isIdle()) {
                    pickSingle();
                }else{
                    SpeedDatingConstants.endDating((BaseActivity) ChatBackgroundActivity.this, () -> {
                        pickSingle();
                        return null;
                    });
                }
            break;
            default:
            break;
        }
    }

    /**
     * Exposes the settings key chosen in initView.
     */
    public String getType(){
        return mUpdateUrl;
    }

    private void pickSingle() {
        AppHelper.pickPhotos(this, 1, true, false, onImagePickCompleteListener);
    }
    private AndroidImagePicker.OnImagePickCompleteListener onImagePickCompleteListener = new AndroidImagePicker.OnImagePickCompleteListener() {
        @Override
        public void onImagePickComplete(final List<ImageItem> items, List<Photo> mPhotos) {
            // These early returns happen before the loading popup is shown, so there is nothing to
            // hide.
            if (items == null) {
                return;
            }
            if (items.isEmpty()) {
                return;
            }
            if (items.get(0) == null) {
                return;
            }
            PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.saving)).show(ChatBackgroundActivity.this);
            // The image is uploaded first, and the returned name becomes the value saved under the
            // settings key.
            UploadFileUtil.INSTANCE.newUploadTask().addFile(items.get(0).path).start(uploadTaskResult -> {
                if (uploadTaskResult != null) {
                    final String filename = uploadTaskResult.getData().get(0);
                    final String url = ApiUtils.getApiUserSet("&uid=" + PreferenceManager.getInstance().getUserId() + "&key=" + mUpdateUrl + "&value=" + filename);
                    JsonObjectRequest mJsonRequest = new JsonObjectRequest(url, null, jsonObject -> {
                        try {
                            // A false result from showErrorCode means the reply was not an error,
                            // so the handler closes the screen; otherwise only the popup is
                            // hidden.
                            if (!MySingleton.showErrorCode(ChatBackgroundActivity.this, jsonObject)) {
                                mHandler.sendEmptyMessage(MESSAGE_REFRESH_DATA);
                            } else {
                                PopLoading.INSTANCE.hide();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            PopLoading.INSTANCE.hide();
                            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.save_error_with_unknow));
                        }

                    }, volleyError -> {
                        PopLoading.INSTANCE.hide();
                    });
                    // A 5000 ms timeout, 3 retries and a backoff multiplier of 1.0 keep every
                    // retry at 5000 ms, so there are up to 4 attempts.
                    mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
                    MySingleton.getInstance().getRequestQueue().add(mJsonRequest);
                } else {
                    PopLoading.INSTANCE.hide();
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.save_error_with_unknow));
                }
                return null;
            });
        }
    };

    /**
     * Selects the server-side default background and does not use mUpdateUrl.
     */
    private void defaultBackground() {
        final String url = ApiUtils.getApiDefaultBackground();
        JsonObjectRequest mJsonRequest = new JsonObjectRequest(url, null, jsonObject -> {
            try {
                if (!MySingleton.showErrorCode(ChatBackgroundActivity.this, jsonObject)) {
                    ivDefaultBackgroundCheck.setImageResource(R.drawable.icon_check_on_red);
                    // The 200 ms delay lets the red check mark show before the screen closes.
                    ivDefaultBackgroundCheck.postDelayed(() -> {
                        finish();
                    }, 200);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PopLoading.INSTANCE.hide();
            }
        });
        mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(mJsonRequest);
    }

    private User user;
    public void initData() {
        // Asks for the user's info so the default row's check mark can reflect whether a custom
        // background is set.
        final String url = ApiUtils.getApiUserInfo("chat_background&code=text_chat_top_ann&uid=" + PreferenceManager.getInstance().getUserId());
        JsonObjectRequest mJsonRequest = new JsonObjectRequest(url, null, jsonObject -> {
            try {
                if (!MySingleton.showErrorCode(ChatBackgroundActivity.this, jsonObject)) {
                    user = JSON.parseObject(jsonObject.toString(), User.class);
                    // An empty chat_background means the default is in use, so its check is turned
                    // on.
                    if (TextUtils.isEmpty(user.getChat_background())){
                        ivDefaultBackgroundCheck.setImageResource(R.drawable.icon_check_on_red);
                    }else {
                        ivDefaultBackgroundCheck.setImageResource(R.drawable.icon_check_off);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, volleyError -> {
            MySingleton.showVolleyError(ChatBackgroundActivity.this, volleyError);
        });
        mJsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(mJsonRequest);
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MESSAGE_REFRESH_DATA is handled; any other message code is ignored.
            switch (msg.what) {
                case MESSAGE_REFRESH_DATA:
                    PopLoading.INSTANCE.hide();
                    // Room mode reports RESULT_OK to its caller, while private mode closes without
                    // setting a result.
                    if(mUpdateUrl.equals(SELECT_CHAT_TYPE_SPEEK_URL)){
                        setResult(RESULT_OK);
                    }
                    finish();
                break;
            }
        }
    }

}
