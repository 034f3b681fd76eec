/*
 * Drives the sign-in screen. onCreate builds the views and scrolling background, fetches a
 * location code by IP, starts LoginManager setup once SystemConfig has finished initializing, and
 * stores captcha flags in PreferenceManager. Each login button sends a click report, then asks for
 * the READ_PHONE_STATE permission before starting the Facebook, Google or phone flow; the Google
 * result comes back through onActivityResult under request code 4097. onResume registers the
 * UserHelper login listener that routes on to PerfectInfoActivity or MainActivity, shows the
 * agreement dialog when it is still required, and runs the version check only while
 * CheckUpdateVersionHelper.checked is false.
 */
package com.pelvonor.chat.modules.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import cn.shuzilm.core.DUListener;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.AppHelper;
import com.pelvonor.chat.CheckUpdateVersionHelper;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.customview.SrcScrollFrameLayout;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.SoftVersion;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.modules.version.NewVersionDialog;
import com.pelvonor.chat.modules.widgets.AgreementDialog;
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest;
import com.pelvonor.chat.refactor.model.LocationCodeData;
import com.pelvonor.chat.refactor.model.ShowCaptcha;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.pub.SystemConfig;
import com.pelvonor.chat.refactor.util.JSONUtil;
import com.pelvonor.chat.refactor.util.PermissionUtil;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.FileUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.common.log.Log;

import java.io.File;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily in onResume and kept, so later resumes reuse the same dialog instead of
     * stacking new ones.
     */
    private AgreementDialog agreementDialog;
    /**
     * Set to 20 by initBG and sent as pic_id in every login-page report; onCreate runs initBG
     * before any click can trigger a report.
     */
    private int pic_id;
    /**
     * Checked from the ApiUtils environment at startup, but their radio group is hidden and its
     * change listener is empty, so choosing one has no effect.
     */
    private RadioButton rb_online, rb_pre, rb_test;
    private NewVersionDialog newVersionDialog;
    /**
     * When true, onResume reopens the signing-in loading popup; phoneLogin resets it before
     * leaving.
     */
    public boolean isClick = false;
    /**
     * Stays null until the user/location request succeeds; phoneLogin forwards whatever value it
     * holds at that moment, so an early tap can pass null.
     */
    private String locationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止左滑
        setSwipeBackEnable(false);
        // The layout must be set before initView and initBG, because both look up views by ID.
        setContentView(R.layout.activity_login);
        hideStatusBar();
        initView();
        initBG();
        //获取IP并通过IP获取国家code
        getCountryCodeByIP();
        // If the config is already loaded, loginInit runs at once; otherwise it waits for the
        // initConfig callback, which calls it whether or not success is true.
        if (SystemConfig.INSTANCE.getInitFinished()) {
            LoginManager.INSTANCE.loginInit(this);
        } else {
            SystemConfig.INSTANCE.initConfig(MyApplication.getInstance(), (success) -> {
                LoginManager.INSTANCE.loginInit(this);
                // The callback must return a value, and null satisfies that.
                return null;
            });
        }

        if (PreferenceManager.getInstance().getFirstInstall()) {
            // On first install, the root cache directory is cleaned with
            // FileUtils.deleteFileNoDirectory on a background thread, keeping disk work off the
            // main thread.
            new Thread(() -> FileUtils.deleteFileNoDirectory(new File(AppHelper.getLBRootCachePathDir()))).start();
        }

        initData();
        OtherUtils.onEvent("登录界面", "login_page");
        //退出登录之后挂断IM的链接
        MsgCenter.INSTANCE.onUserLoginStatusChanged(false);
    }
    @SuppressWarnings("CheckResult")
    private void getCountryCodeByIP() {
        // Only a NO_ERROR response sets locationCode; a failed request leaves the earlier value in
        // place.
        Requester.INSTANCE.get("user/location", "")
            .start(LocationCodeData.class, (response) -> {
                if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                    locationCode = response.getParsedData().getData().getLocationCode();
                }
                return null;
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result first hides the loading popup and goes to the Facebook manager, whatever
        // its request code, before super handles it.
        PopLoading.INSTANCE.hide(this);
        FaceBookLoginManager.Companion.getInstance().setOnActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        //google登录
        if (requestCode == 4097) {
            // The same 4097 code is passed as the expected code; the token the callback receives
            // is sent to LoginManager.login with "google", the server client ID from SystemConfig
            // and an empty final argument.
            GoogleLoginManager.INSTANCE.onActivityResult(requestCode, data, 4097, (googleToken) -> {
                Log.d("googleCallback", googleToken);
                LoginManager.INSTANCE.login("google", googleToken, SystemConfig.INSTANCE.getServerClientId(), "");
            });
        }
    }

    private void initView() {
        // All three login buttons and both agreement links use this activity as their click
        // listener, and onClick switches on the view ID.
        findViewById(R.id.btn_phone).setOnClickListener(this);
        findViewById(R.id.google_login).setOnClickListener(this);
        findViewById(R.id.btn_facebook).setOnClickListener(this);
        TextView userAgreement = findViewById(R.id.userAgreementButton);
        userAgreement.setOnClickListener(this);
        userAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Joins the application name and the service agreement text with a single space.
        userAgreement.setText(this.getString(R.string.application_name) + " " + this.getString(R.string.text_service_agreement));
        TextView privacyAgreement = findViewById(R.id.privacyAgreementButton);
        privacyAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyAgreement.setText(this.getString(R.string.privacy_policy));
        privacyAgreement.setOnClickListener(this);
        //设置选择默认选择 释包模式/审核模式
        View iv_logo = findViewById(R.id.logo_img);
        RadioGroup rgSwitchForDebug = (RadioGroup) findViewById(R.id.rg_switch_for_debug);
        rgSwitchForDebug.setVisibility(View.GONE);
        rb_online = (RadioButton) findViewById(R.id.rb_online);
        rb_pre = (RadioButton) findViewById(R.id.rb_pre);
        rb_test = (RadioButton) findViewById(R.id.rb_test);
        // rb_online mirrors ApiUtils.isOnline(), rb_pre is checked when getEvn() is 1, and rb_test
        // is checked when it is 0.
        rb_online.setChecked(ApiUtils.isOnline());//释包为正式环境
        rb_pre.setChecked(ApiUtils.getEvn() == 1);//预发布环境
        rb_test.setChecked(ApiUtils.getEvn() == 0);//审核模式
        rgSwitchForDebug.setOnCheckedChangeListener((radioGroup, id) -> {
        });
        // When is_change_icon is true, the logo is shown only if the AliasSplashActivity1
        // component is disabled.
        boolean isChangeIcon = getResources().getBoolean(R.bool.is_change_icon);
        if (isChangeIcon) {
            if (OtherUtils.isComponentDisEnabled(getPackageName() + ".AliasSplashActivity1")) {
                iv_logo.setVisibility(View.VISIBLE);
            } else {
                iv_logo.setVisibility(View.INVISIBLE);
            }
        }

        //适配不同机型上登录页面状态栏的高度
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) iv_logo.getLayoutParams();
            // Adds the status bar height to the margin the layout already has, so 16px plus a 24px
            // status bar gives 40px.
            marginLayoutParams.topMargin += OtherUtils.getStatusBarHeight(this) ;
        }
        // This runs after the is_change_icon branch and makes the logo visible in every case.
        iv_logo.setVisibility(View.VISIBLE);

        TextView channelTv = findViewById(R.id.channel);
        channelTv.setText("channel:" + MyApplication.CHANNEL_NAME);
        int statusBarHeight = OtherUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) channelTv.getLayoutParams();
        // Unlike the logo, the channel label's margin is replaced by the status bar height, and
        // the label is then hidden.
        layoutParams.topMargin = statusBarHeight;
        channelTv.setVisibility(View.GONE);
    }

    private void initBG() {
        pic_id = 20;
        // A stored channel check of 0 gives "normal"; any other value gives "channel_check", which
        // uses its own drawable and turns scrolling off.
        String type = PreferenceManager.getInstance().getChannelCheck() == 0 ? "normal" : "channel_check";
        FrameLayout bg = (FrameLayout) findViewById(R.id.bg);
        SrcScrollFrameLayout bgLayout = new SrcScrollFrameLayout(this);
        bgLayout.setMaskLayerColor(getResources().getColor(R.color.black50));
        if ("channel_check".equals(type)) {
            bgLayout.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.dlbg_channel_check, null));
            bgLayout.setScroll(false);
        } else {
            bgLayout.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.dlbg, null));
        }
        bg.addView(bgLayout);
    }

    private void initData() {
        // Asks for show_captcha and agreement_confirm in one call, but only show_captcha is read
        // below.
        String url = ApiUtils.getApiUserInfoBeforeLogin("show_captcha|agreement_confirm");
        JsonObjectRequest arrayRequest = new JsonObjectRequest(url, null, (response) -> {
            try {
                // A true result from showErrorCode means the response carried an error, and
                // handling stops there.
                if (MySingleton.showErrorCode(this, response)) {
                    return;
                }
                User user = JSON.parseObject(response.toString(), User.class);
                ShowCaptcha showCaptcha = user.getShow_captcha();
                if (showCaptcha != null) {
                    // Each flag is written only when it differs from the stored value; a null
                    // server value makes equals return false, so null is written.
                    if (!PreferenceManager.getInstance().getShowCaptchaPhone().equals(showCaptcha.getPhone())) {
                        PreferenceManager.getInstance().setShowCaptchaPhone(showCaptcha.getPhone());
                    }
                    if (!PreferenceManager.getInstance().getShowCaptchaQq().equals(showCaptcha.getQq())) {
                        PreferenceManager.getInstance().setShowCaptchaQq(showCaptcha.getQq());
                    }
                    if (!PreferenceManager.getInstance().getShowCaptchaWx().equals(showCaptcha.getWx())) {
                        PreferenceManager.getInstance().setShowCaptchaWx(showCaptcha.getWx());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, (v) -> {

        });
        // 5000 ms timeout, 3 retries and a backoff multiplier of 1.0, so each retry waits the same
        // 5 s; the other two requests use the same policy.
        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(arrayRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume so that UserHelper login callbacks reach this instance.
        setCallBack();
        // The dialog appears only when MyApplication.wtEnabled is true and the preference still
        // says the agreement has not been accepted.
        if (MyApplication.wtEnabled && PreferenceManager.getInstance().isShowAgreementDialog()) {
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog(this);
                agreementDialog.setOnShowListener((v) -> {
                    OtherUtils.onEvent("登录界面协议对话框显示", "login_page_agreement_dialog_show");
                });
                agreementDialog.setOnCallBack((callBackEnum) -> {
                    if (callBackEnum == AgreementDialog.CallBackEnum.AGREE) {
                        OtherUtils.onEvent("登录界面协议对话框点击同意", "login_page_agreement_dialog_click_agree");
                        // Agreeing clears the preference so later resumes skip the dialog; any
                        // other choice exits the whole application.
                        PreferenceManager.getInstance().setIsShowAgreementDialog(false);
                        agreementDialog.dismiss();
                    } else {
                        OtherUtils.onEvent("登录界面协议对话框点击不同意", "login_page_agreement_dialog_click_disagree");
                        MyApplication.getInstance().exit();
                    }
                });
            }
            // Avoids calling show again when the activity resumes while the dialog is still open.
            if (!agreementDialog.isShowing()) {
                agreementDialog.show();
            }

        }
        // Called on every resume, but the checked flag limits it to a single request.
        soft_version();
        if (isClick) {
            PopLoading.INSTANCE.setText(this.getString(R.string.signing_in)).show(this);
        }
    }

    private void setCallBack() {
        UserHelper.getInstance().setOnLoginListener((isNewUser, loginType) -> {
            // New Google or Facebook users go to PerfectInfoActivity with their type; new users of
            // any other type and all returning users go to MainActivity. This activity finishes in
            // every case.
            if (isNewUser) {
                if (TextUtils.equals(loginType, "google") || TextUtils.equals(loginType, "facebook")) {
                    startActivity(new Intent(LoginActivity.this, PerfectInfoActivity.class).putExtra("type", loginType));
                } else {
                    toMainActivity(true);
                }
            } else {
                toMainActivity(false);
            }
            finish();
        });
    }

    private void toMainActivity(boolean isNewUser) {
        PopLoading.INSTANCE.hide(this);
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra("from", "login");
        intent.putExtra("isNewUser", isNewUser);
        // If MainActivity is already in the task, the activities above it are cleared and the
        // existing instance receives this intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and consumes the event, so back cannot leave this
        // screen; repeats and other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            ToastUtils.INSTANCE.showToast(getString(R.string.toast_select_login_type));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.btn_facebook:
                OtherUtils.onEvent("登录界面点击Facebook登录", "login_page_click_facebook");
                // The report is sent before the permission prompt, so the click is counted even if
                // permission is then denied.
                report("click");
                PermissionUtil.INSTANCE.requestPermissions(R.string.permission_call_text,
                        ActivityPermissionRequest.INSTANCE.getREAD_PHONE_STATE(),
                        (b) -> {
                            if (b) {
                                AppHelper.getLBRootCachePathDir();
                                LoginManager.INSTANCE.facebookLogin();
                            }
                            return null;
                        });
                break;
            case R.id.btn_phone:
                OtherUtils.onEvent("登录界面点击手机登录", "login_page_click_phone");
                report("click");
                goPhoneLogin();
                break;
            case R.id.google_login:
                OtherUtils.onEvent("登录界面点击Google登录", "login_page_click_google");
                report("click");
                PermissionUtil.INSTANCE.requestPermissions(R.string.permission_call_text,
                        ActivityPermissionRequest.INSTANCE.getREAD_PHONE_STATE(),
                        (b) -> {
                            if (b) {
                                AppHelper.getLBRootCachePathDir();
                                LoginManager.INSTANCE.googleLogin();
                            }
                            return null;
                        });
                break;
            // The agreement links open H5 pages directly, with no report and no permission check.
            case R.id.privacyAgreementButton:
                H5.INSTANCE.agreementPrivacy();
                break;
            case R.id.userAgreementButton:
                H5.INSTANCE.agreement();
                break;
        }
    }

    private void goPhoneLogin() {
        // Phone login uses the same permission gate as the other buttons; a denial leaves the user
        // on this screen.
        PermissionUtil.INSTANCE.requestPermissions(R.string.permission_call_text,
                ActivityPermissionRequest.INSTANCE.getREAD_PHONE_STATE(),
                (b) -> {
                    if (b) {
                        AppHelper.getLBRootCachePathDir();
                        phoneLogin();
                    }
                    return null;
                });
    }

    private void phoneLogin() {
        // finish() removes the login screen, so back from PhoneLoginActivity does not return here.
        isClick = false;
        Intent intent = new Intent(this, PhoneLoginActivity.class);
        intent.putExtra("locationCode", locationCode);
        startActivity(intent);
        finish();
    }

    private void report(String action) {
        // getSMID is first called synchronously with the stored user ID; an empty result switches
        // to the listener variant, whose handle reports whatever string it receives.
        if (!TextUtils.isEmpty(ApiUtils.getSMID(String.valueOf(PreferenceManager.getInstance().getUserId())))) {
            reportLoginPage(action);
        } else {
            ApiUtils.getSMID(String.valueOf(PreferenceManager.getInstance().getUserId()), new DUListener.Stub() {
                @Override
                public void handle(String s) {
                    reportLoginPage(action);
                }
            });
        }
    }

    private void reportLoginPage(String action) {
        // For pic_id 20 and action "click", this builds "&pic_id=20&action=click"; an empty action
        // leaves out the action parameter.
        String param = "&pic_id=" + pic_id;
        if (!TextUtils.isEmpty(action)) {
            param += "&action=" + action;
        }
        String url = ApiUtils.getApiUserLoginPage(param);
        // The response is ignored; only an error does anything, hiding the loading popup.
        JsonObjectRequest arrayRequest = new JsonObjectRequest(url, null, (response) -> {
        }, (v) -> {
            PopLoading.INSTANCE.hide(this);
        });
        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(arrayRequest);
    }

    private void soft_version() {
        if (CheckUpdateVersionHelper.checked) {
            return;
        }
        // The flag is set before the request goes out, so a failed check is not repeated while the
        // flag stays true.
        CheckUpdateVersionHelper.checked = true;
        String url = ApiUtils.checkVersion("soft_version&manual=1");
        JsonObjectRequest arrayRequest = new JsonObjectRequest(url, null,
                (JSONObject response) -> {
                    if (MySingleton.showErrorCode(this, response)) {
                        return;
                    }
                    if (response.has("data")) {
                        SoftVersion softVersion = JSONUtil.INSTANCE.fromJSON(response.toString(), SoftVersion.class);
                        // With an installed version code of 50, support_number 52 gives a forced
                        // update; support_number 48 with number 52 gives an optional one; if both
                        // are 50 or lower, nothing is shown. Both cases need a non-empty filename.
                        if (softVersion.getData() != null && softVersion.getData().getSupport_number() > OtherUtils.getVersionCode(this) && !TextUtils.isEmpty(softVersion.getData().getFilename())) {
                            newUpdate(this, softVersion.getData().getIntro(), softVersion.getData().getFilename(), softVersion.getData().getName(), true);
                        } else if (softVersion.getData() != null && softVersion.getData().getNumber() > OtherUtils.getVersionCode(this) && !TextUtils.isEmpty(softVersion.getData().getFilename())) {
                            newUpdate(this, softVersion.getData().getIntro(), softVersion.getData().getFilename(), softVersion.getData().getName(), false);
                        }
                    }
                }, error -> {
            // Request errors are reported to the user through showVolleyError.
            MySingleton.showVolleyError(this, error);
        });
        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                3,
                1.0f));
        MySingleton.getInstance().addToRequestQueue(arrayRequest);
    }

    /**
     * Builds a new dialog on each call and replaces the stored reference; the url argument
     * receives the server's filename.
     */
    private void newUpdate(Activity activity, String intro, String url, String name, boolean isForce) {
        newVersionDialog = new NewVersionDialog(activity);
        newVersionDialog.show(name, intro, url, isForce);
    }


}
