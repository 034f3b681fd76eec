/*
 * Shows the user's settings screen and keeps each switch in step with the server and with local
 * preferences. Views are found and wired in onCreate, then the skin service may show or relabel
 * two promotional rows. The first time the window gains focus, and again after a child screen
 * returns RESULT_OK, the user's settings are fetched and copied onto the toggles. A tap on a
 * server-backed toggle sends its new value as 1 or 0 and puts it back when the request fails.
 * Sound and chat-push switches are stored only in local preferences, and the teenager switch opens
 * the password screen.
 */
package com.pelvonor.chat.modules.me;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.AppHelper;
import com.pelvonor.chat.CheckUpdateVersionHelper;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.databinding.MeSettingActivityBinding;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.modules.chat.ChatUpWordsActivity;
import com.pelvonor.chat.modules.me.blacklist.BlackListActivity;
import com.pelvonor.chat.modules.me.editprofile.EditProfileActivity;
import com.pelvonor.chat.modules.me.teenager.TeenagerPwdActivity;
import com.pelvonor.chat.modules.me.widget.CloseAccountDialog;
import com.pelvonor.chat.refactor.model.SystemSkinModel;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AutoReplyConfigActivity;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.pub.SystemSkinHelper;
import com.pelvonor.chat.refactor.util.ScreenUtil;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.FileUtils;
import com.pelvonor.chat.utils.OtherUtils;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True until the first focus-driven fetch, and set true again by any RESULT_OK from a child
     * screen, so the next focus gain fetches again.
     */
    private boolean needRefresh = true;
    private ToggleButton videoOnlineBtn, audioOnlineBtn, voiceNoticeBtn, vibrationNoticeBtn, locationBtn, vipHiddenBtn, teenagerToggle, massMsgBtn;
    private RelativeLayout rlVipHidden, rlAutoReply;
    /**
     * isFirstLoad limits the loading popup to the first fetch. clearing stops a second cache clear
     * from starting while one is running.
     */
    private boolean isFirstLoad = true, clearing = false;
    private View videoChatJia;
    private TextView tvVideoChatJia;
    private MeSettingActivityBinding binding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MeSettingActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initView must run first, because the skin callback writes into videoChatJia and
        // tvVideoChatJia, which initView assigns.
        initView();
        initSystemSkinData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(TranslateResource.INSTANCE.getStringResources(R.string.system_setting));
        ImageView rightBtnImg = ((ImageView) findViewById(R.id.topBarRightBtnImg));
        rightBtnImg.setImageResource(R.drawable.icon_edit);
        rightBtnImg.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.INSTANCE.dp2px(44), ScreenUtil.INSTANCE.dp2px(44)));
        rightBtnImg.setColorFilter(Color.parseColor("#666666"));
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.topBarRightBtn).setOnClickListener(this);
        findViewById(R.id.topBarRightBtnImg).setVisibility(View.VISIBLE);
        findViewById(R.id.topBarRightBtnTxt).setVisibility(View.GONE);
        // A ToggleButton has already flipped by the time its click listener runs, so onClick reads
        // isChecked as the state the user just chose.
        videoOnlineBtn = (ToggleButton) findViewById(R.id.videoOnlineBtn);
        videoOnlineBtn.setOnClickListener(this);
        audioOnlineBtn = (ToggleButton) findViewById(R.id.audioOnlineBtn);
        audioOnlineBtn.setOnClickListener(SettingActivity.this);
        voiceNoticeBtn = (ToggleButton) findViewById(R.id.voiceNoticeBtn);
        voiceNoticeBtn.setOnClickListener(SettingActivity.this);
        vibrationNoticeBtn = (ToggleButton) findViewById(R.id.vibrationNoticeBtn);
        vibrationNoticeBtn.setOnClickListener(SettingActivity.this);
        massMsgBtn = (ToggleButton) findViewById(R.id.massMsgBtn);
        massMsgBtn.setOnClickListener(SettingActivity.this);
        locationBtn = (ToggleButton) findViewById(R.id.locationBtn);
        locationBtn.setOnClickListener(SettingActivity.this);
        vipHiddenBtn = (ToggleButton) findViewById(R.id.vipHiddenBtn);
        vipHiddenBtn.setOnClickListener(SettingActivity.this);
        rlVipHidden = (RelativeLayout) findViewById(R.id.rlVipHidden);
        teenagerToggle = (ToggleButton) findViewById(R.id.teenager_toggle);
        rlAutoReply = (RelativeLayout) findViewById(R.id.auto_reply_layout);
        rlAutoReply.setOnClickListener(SettingActivity.this);
        findViewById(R.id.privacy_settings).setOnClickListener(SettingActivity.this);
        findViewById(R.id.agreement1).setOnClickListener(SettingActivity.this);
        findViewById(R.id.agreement2).setOnClickListener(SettingActivity.this);
        findViewById(R.id.clear_cache).setOnClickListener(SettingActivity.this);
        findViewById(R.id.close_account).setOnClickListener(SettingActivity.this);
        findViewById(R.id.blacklist_layout).setOnClickListener(SettingActivity.this);
        findViewById(R.id.accost_chat).setOnClickListener(SettingActivity.this);
        findViewById(R.id.changeLanguage).setOnClickListener(SettingActivity.this);
        findViewById(R.id.rlVersion).setOnClickListener(SettingActivity.this);
        ((TextView) findViewById(R.id.tvChangeLanguage)).setText(TranslateResource.INSTANCE.getStringResources(R.string.select_language));
        ((TextView) findViewById(R.id.videoOnlineText)).setText(TranslateResource.INSTANCE.getStringResources(R.string.video_call));
        ((TextView) findViewById(R.id.tvVersion)).setText(OtherUtils.getVersionName(MyApplication.applicationContext));
        videoChatJia = findViewById(R.id.videoChatJia);
        videoChatJia.setOnClickListener(this);
        tvVideoChatJia = findViewById(R.id.tvVideoChatJia);
        findViewById(R.id.logout_layout).setOnClickListener(SettingActivity.this);
        // The debug row gets a click listener but is then hidden, so it cannot be tapped.
        View debug_setting_layout = findViewById(R.id.debug_setting_layout);
        debug_setting_layout.setOnClickListener(SettingActivity.this);
        debug_setting_layout.setVisibility(View.GONE);

        //地贴声
        ToggleButton slotMachineSoundBtn = (ToggleButton) findViewById(R.id.slotMachineSound);
        // These four switches use no network. Each stores 1 when on and 0 when off, and is checked
        // only when the stored value is exactly 1.
        slotMachineSoundBtn.setChecked(PreferenceManager.getInstance().getSlotMachineSound() == 1);
        slotMachineSoundBtn.setOnCheckedChangeListener((compoundButton, isChecked) -> PreferenceManager.getInstance().setSlotMachineSound(isChecked ? 1 : 0));


        // 座驾声
        ToggleButton limoSoundBtn = (ToggleButton) findViewById(R.id.limoSound);
        limoSoundBtn.setChecked(PreferenceManager.getInstance().getLimoSound() == 1);
        limoSoundBtn.setOnCheckedChangeListener((compoundButton, isChecked) -> PreferenceManager.getInstance().setLimoSound(isChecked ? 1 : 0));

        // 红包声
        ToggleButton redPacketSoundBtn = (ToggleButton) findViewById(R.id.redPacketSound);
        redPacketSoundBtn.setChecked(PreferenceManager.getInstance().getRedPacketSound() == 1);
        redPacketSoundBtn.setOnCheckedChangeListener((compoundButton, isChecked) -> PreferenceManager.getInstance().setRedPacketSound(isChecked ? 1 : 0));

        // 聊天推送通知
        ToggleButton chatPushNoticeBtn = (ToggleButton) findViewById(R.id.chat_push_notice);
        chatPushNoticeBtn.setChecked(PreferenceManager.getInstance().getChatPushNotice() == 1);
        chatPushNoticeBtn.setOnCheckedChangeListener((compoundButton, isChecked) -> PreferenceManager.getInstance().setChatPushNotice(isChecked ? 1 : 0));

        // A password screen opens only when the switch turns on while the mode is off. The
        // "set_pwd" type is sent if no password is stored, else "open_teenager_model". Turning the
        // switch off does nothing here.
        teenagerToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Intent intent = new Intent(this, TeenagerPwdActivity.class);
            if (isChecked && !PreferenceManager.getInstance().getOpenTeenageModel()) {
                if (TextUtils.isEmpty(PreferenceManager.getInstance().getTeenagePwd())) {
                    intent.putExtra("type", "set_pwd");
                } else {
                    intent.putExtra("type", "open_teenager_model");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * The skin service is queried under "setting". The callback must return a value, so every path
     * returns null. Entries whose names match neither row are ignored.
     */
    private void initSystemSkinData() {
        SystemSkinHelper.INSTANCE.getSystemSkinByParam( systemSkinModel -> {

            if (systemSkinModel == null) return null;

            List<SystemSkinModel.TopBar> topBars = systemSkinModel.getList();

            if (topBars == null || topBars.isEmpty()) return null;

            for (SystemSkinModel.TopBar skin : topBars) {

                if (skin.getName().equals("video_chat_jia")) {

                    showTopBar(videoChatJia, tvVideoChatJia, skin);

                } else if (skin.getName().equals("join_mcn")) {

                    if (binding != null) {

                        showTopBar(binding.joinMcn, binding.tvJoinMcn, skin);

                        // The click opens the entry's link in H5 only when the entry has an
                        // action; without one the row stays visible but a tap does nothing.
                        binding.joinMcn.setOnClickListener(v -> {

                            if (skin.getAction() != null) {

                                H5.INSTANCE.url(skin.getAction().getParams().getLink());

                            }
                        });
                    }

                }
            }
            return null;
        }, "setting");

    }

    /**
     * The row is shown only when is_show is exactly 1. Any other value, such as 0 or 2, hides it.
     * Without a style the label keeps its layout text.
     */
    private void showTopBar(View layout, TextView label, SystemSkinModel.TopBar skin) {
        layout.setVisibility(skin.is_show() == 1 ? View.VISIBLE : View.GONE);

        if (skin.getStyle() != null) {
            label.setText(skin.getStyle().getLabel());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The switch is reset from the stored mode each time the screen returns, so if the user
        // leaves the password screen without enabling the mode, it goes back off. When the stored
        // mode is on, setChecked fires the listener, but the mode check keeps it from opening
        // another screen.
        teenagerToggle.setChecked(PreferenceManager.getInstance().getOpenTeenageModel());
    }

    /**
     * Requests the user's info with the user_setting, is_show and vip_data parts. The reply
     * replaces the user field, and setData then pushes it onto the toggles.
     */
    private void initData() {
        if (isFirstLoad) {
            isFirstLoad = false;
            PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading)).show(this);
        }
        String url = ApiUtils.getApiUserInfo("user_setting|is_show|vip_data");

        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, response -> {
                    try {
                        PopLoading.INSTANCE.hide();
                        // If parsing or setData throws, the error is only printed and the toggles
                        // keep their current states; the popup was already hidden first.
                        user = JSON.parseObject(response.toString(), User.class);
                        setData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    PopLoading.INSTANCE.hide();
                });
        // Volley's policy starts at a 5-second timeout, allows 3 retries, and with multiplier 1
        // doubles the timeout each retry: 5, 10, 20, then 40 seconds across up to four attempts.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().getRequestQueue().add(jsonRequest);
    }

    /**
     * Any value above zero counts as on; for example, a voice_online of 2 checks audioOnlineBtn.
     * With no user_setting block nothing is changed.
     */
    private void setData() {
        if (user.getUser_setting() != null) {
            videoOnlineBtn.setChecked(user.getUser_setting().getVideo_online() > 0);
            audioOnlineBtn.setChecked(user.getUser_setting().getVoice_online() > 0);
            voiceNoticeBtn.setChecked(user.getUser_setting().getVoice_notice() > 0);
            // The voice and vibration values are also written to local preferences, so the stored
            // flags follow the server rather than the last tap.
            PreferenceManager.getInstance().setSettingVoideNotice(user.getUser_setting().getVoice_notice() > 0);
            vibrationNoticeBtn.setChecked(user.getUser_setting().getVibration_notice() > 0);
            PreferenceManager.getInstance().setSettingVibrationNotice(user.getUser_setting().getVibration_notice() > 0);
            massMsgBtn.setChecked(user.getUser_setting().getGet_mass_msg() > 0);
            locationBtn.setChecked(user.getUser_setting().getShow_location() > 0);
            vipHiddenBtn.setChecked(user.getUser_setting().getStealth() > 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Clearing the flag after the call means later focus changes, such as a dialog closing, do
        // not fetch again until a RESULT_OK sets it.
        if (needRefresh && hasFocus) {
            initData();
            needRefresh = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            needRefresh = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Server-backed toggles go through save(). Navigation rows start other screens, and a few
        // rows call helpers directly.
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.vibrationNoticeBtn:
                // The local preference is written before the request and stays written whatever
                // the server answers; save() sets it back only when the request fails.
                PreferenceManager.getInstance().setSettingVibrationNotice(vibrationNoticeBtn.isChecked());
                save("vibration_notice", vibrationNoticeBtn.isChecked());
                break;
            case R.id.voiceNoticeBtn:
                PreferenceManager.getInstance().setSettingVoideNotice(voiceNoticeBtn.isChecked());
                save("voice_notice", voiceNoticeBtn.isChecked());
                break;
            case R.id.massMsgBtn:
                save("get_mass_msg", massMsgBtn.isChecked());
                break;
            case R.id.locationBtn:
                save("show_location", locationBtn.isChecked());
                // The result tells the screen that launched settings that location visibility
                // changed, once this screen finishes.
                setResult(RESULT_OK);
                break;
            case R.id.clear_cache:

                // A second tap during a clear only shows a toast. The flag is reset on the worker
                // thread once deletion is done.
                if (clearing) {
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.toast_is_clearing));
                    return;
                }

                PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.toast_cleaning)).show(this);
                clearing = true;
                new Thread(() -> {
                    // Files are deleted only with read-storage permission. Without it nothing is
                    // removed, but the finish toast still shows.
                    if (AppHelper.hasPermission(MyApplication.applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        FileUtils.deleteFileNoDirectory(new File(AppHelper.getLBRootCachePathDir()));
                    }
                    try {
                        // The thread pauses briefly after deleting, before it reports that the
                        // clear is done.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    clearing = false;
                    // Hiding the popup and showing the toast must run on the UI thread, since this
                    // code runs on the worker thread.
                    runOnUiThread(() -> {
                        PopLoading.INSTANCE.hide();
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.toast_clean_finish));
                    });

                }).start();
                break;
            case R.id.close_account:
                closeAccount();
                break;
            case R.id.topBarRightBtn:
                startActivity(new Intent(this, EditProfileActivity.class));
                // Settings closes once the profile editor opens, so going back from the editor
                // skips this screen.
                finish();
                break;
            case R.id.blacklist_layout:
                BlackListActivity.Companion.to(this);
                break;
            case R.id.logout_layout:
                UserHelper.getInstance().logout(this);
                break;
            case R.id.videoOnlineBtn:
                // While a call is active the user may not switch video off. The switch is set back
                // on and no request is sent; turning it on is always allowed.
                if (!AVChatManager.INSTANCE.isIdle() && !videoOnlineBtn.isChecked()) {
                    ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.toast_is_speed_dating));
                    videoOnlineBtn.setChecked(true);
                    return;
                }
                save("video_online", videoOnlineBtn.isChecked());
                break;
            case R.id.audioOnlineBtn:
                save("voice_online", audioOnlineBtn.isChecked());
                break;
            case R.id.accost_chat:
                startActivity(new Intent(this, ChatUpWordsActivity.class));
                break;
            case R.id.auto_reply_layout:
                startActivity(new Intent(this, AutoReplyConfigActivity.class));
                break;
            case R.id.agreement1:
                H5.INSTANCE.agreementPrivacy();
                break;
            case R.id.agreement2:
                H5.INSTANCE.agreement();
                break;
            case R.id.changeLanguage: {
                startActivity(new Intent(SettingActivity.this, LanguageChangeActivity.class));
                break;
            }
            case R.id.rlVersion: {
                PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.check_tips)).show(this);
                CheckUpdateVersionHelper.checkUpdateManual(this);
                break;
            }
            case R.id.videoChatJia:
                startActivity(new Intent(this, FeeSettingActivity.class));
                break;
            case R.id.privacy_settings:
                startActivity(new Intent(this, PrivacySettingsActivity.class));
                break;
            case R.id.vipHiddenBtn:
                save("stealth", vipHiddenBtn.isChecked());
                break;
        }
    }

    private void clearTeenagerData() {
        PreferenceManager.getInstance().setTeenagePwd("");
        PreferenceManager.getInstance().setShowTeenageModelDialog(true);
        PreferenceManager.getInstance().setOpenTeenageModel(false);
    }

    private void closeAccount() {
        CloseAccountDialog dialog = new CloseAccountDialog(this);
        dialog.show();
    }

    private void save(final String key, final boolean value) {
        // Value is sent as 1 or 0, e.g. save("stealth", true) sends "&key=stealth&value=1".
        // On a network error the toggle and its local preference go back to the previous state.
        String url = ApiUtils.getApiUserSettingCreate("&key=" + key + "&value=" + (value ? "1" : "0"));
        // When showErrorCode handles the reply, the method returns at once: the toggle keeps the
        // user's choice and no refresh of setting info runs. Only a clean reply calls
        // UserHelper.initSettingInfo.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, response -> {
            try {
                if (MySingleton.showErrorCode(this, response)) {
                    return;
                }
                UserHelper.initSettingInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // !value is the state before the tap; for example, a failed switch-off of stealth sets
            // vipHiddenBtn back on.
            revertSetting(key, !value);
        });
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().getRequestQueue().add(jsonRequest);
    }

    /**
     * Keys with no case here leave everything unchanged. Only the voice and vibration keys also
     * restore a local preference, matching the two keys onClick writes before saving.
     */
    private void revertSetting(String key, boolean value) {
        switch (key) {
            case "vibration_notice":
                PreferenceManager.getInstance().setSettingVibrationNotice(value);
                // setChecked does not call the click listener, so restoring a toggle here sends no
                // new request.
                vibrationNoticeBtn.setChecked(value);
                break;
            case "voice_notice":
                PreferenceManager.getInstance().setSettingVoideNotice(value);
                voiceNoticeBtn.setChecked(value);
                break;
            case "get_mass_msg":
                massMsgBtn.setChecked(value);
                break;
            case "show_location":
                locationBtn.setChecked(value);
                break;
            case "video_online":
                videoOnlineBtn.setChecked(value);
                break;
            case "voice_online":
                audioOnlineBtn.setChecked(value);
                break;
            case "stealth":
                vipHiddenBtn.setChecked(value);
                break;
        }
    }
}
