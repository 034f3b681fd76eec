/*
 * Manages the signed-in account: it sends phone, password, registration and third-party login
 * requests with device headers, stores the returned credentials, and fetches and caches the user
 * profile. Every login flow goes through the same success path: saveLoginInfo stores the
 * credentials and starts the RongCloud login, whose callback calls getUserInfo. getUserInfo then
 * calls toMain, and toMain notifies the OnLoginListener. State is shared through the singleton's
 * captcha fields and listener, a static User that the profile requests replace, and preference
 * stores read and written across methods. Logout reverses the session by stopping IM and the
 * heartbeat, then blanking stored credentials before the login screen is shown.
 */
package com.pelvonor.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Request;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.common.BroadCastAction;
import com.pelvonor.chat.customview.PopMenuView;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.im.IMManager;
import com.pelvonor.chat.im.db.AppDBHelper;
import com.pelvonor.chat.im.presenter.ChatPresenter;
import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.login.GoogleLoginManager;
import com.pelvonor.chat.modules.login.LoginActivity;
import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.base.ActivityList;
import com.pelvonor.chat.refactor.manager.PreferenceManager2;
import com.pelvonor.chat.refactor.model.DisplayConfig;
import com.pelvonor.chat.refactor.model.SysConfig;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.model.UserSetting;
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.pub.SystemConfig;
import com.pelvonor.chat.refactor.pub.SystemSkinHelper;
import com.pelvonor.chat.refactor.util.AppsFlyerUtils;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.thridparty.ilive.OnLoginListener;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through the lazily created getInstance singleton; the profile is held in a static field,
 * so every instance would share the same User object.
 */
public class UserHelper {

    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static UserHelper _instance;
    /**
     * Starts as an empty User so getUser does not return null before the first profile fetch.
     * getUserInfo and refreshUserInfo replace it wholesale, while sendRefreshCoinsMsgReceive only
     * changes its coins in place.
     */
    private static User user = new User();
    /**
     * Receives onComplete from toMain once a login's profile fetch succeeds; when it is null,
     * toMain still starts the heartbeat but reports nothing.
     */
    private OnLoginListener onLoginListener;
    public static final String TAG = "UserHelper";
    /**
     * The three captcha values are added to phone and password requests only when all three are
     * non-empty. Callers set them before starting a login, and nothing here clears them
     * afterwards.
     */
    public String c_appid = "";
    public String c_ticket = "";
    public String c_randstr = "";

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    /**
     * The null check and assignment are not synchronized, so this relies on being called from a
     * single thread.
     */
    public static UserHelper getInstance() {

        if (null == _instance) {
            _instance = new UserHelper();
        }

        return _instance;
    }

    /**
     * Returns the shared static profile, which stays the empty placeholder until a profile request
     * has succeeded.
     */
    public User getUser() {
        return user;
    }

    /**
     * Passes the OAID straight through as the IMEI value, without the asynchronous wait used by
     * the password flows.
     */
    public void loginByPhone(Context context, String smsCode, String phone) {
        loginPhone(context, smsCode, phone, MyApplication.getOAID());
    }

    /**
     * Builds the SMS-code login. The loading popup shown here is hidden by showLoginErrorToast on
     * a request error, by the catch block on an exception, or by getUserInfo's response after a
     * successful save.
     */
    private void loginPhone(Context activity, String smsCode, String phone, String imei) {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.signing_in)).show(activity);
        Request request = Requester.INSTANCE.post("user/login", "loginPhone")
                .addParam("type", "phone")
                .addParam("ext_token", smsCode)
                .addParam("phone", phone);

        // A stored gender of 0 means none was chosen, so the parameter is left out entirely.
        int user_gender = PreferenceManager.getInstance().getUserGender();
        if (user_gender != 0) {
            request.addParam("gender", user_gender);
        }

        // Captcha parameters are sent together or not at all, and c_route is fixed to the login
        // route.
        if (!TextUtils.isEmpty(c_appid) && !TextUtils.isEmpty(c_ticket) && !TextUtils.isEmpty(c_randstr)) {
            request.addParam("c_id", c_appid)
                    .addParam("c_ticket", c_ticket)
                    .addParam("c_rand", c_randstr)
                    .addParam("c_route", "/user/login");
        }
        // Clipboard text is forwarded only when it parses as a JSON object. Plain text or a JSON
        // array such as "[1]" makes the JSONObject constructor throw, so it is dropped.
        String clipboardData = OtherUtils.getClipData(MyApplication.applicationContext);
        if (!TextUtils.isEmpty(clipboardData)) {
            boolean isJsonObject = true;
            try {
                // Parsed only to check the format; the resulting object is discarded.
                JSONObject jsonObject = new JSONObject(clipboardData);
            } catch (JSONException exception) {
                exception.printStackTrace();
                isJsonObject = false;
            }
            if (isJsonObject) {
                request.addParam("clipboard", clipboardData);
            }
        }
        // Whole seconds since the epoch, for example 1700000000123 ms becomes "1700000000". The
        // same string also feeds the agent digest, so both headers carry one consistent time.
        String time = String.valueOf((System.currentTimeMillis() / 1000));
        request.addHeader("X-Request-Time", time);
        request.addHeader("X-Request-Device", MyApplication.getOAID());
        request.addHeader("X-Request-Device-Id", MyApplication.getOAID());
        // MD5 of the fixed prefix, the timestamp and the OAID joined in that order; changing the
        // order or the time value changes the digest.
        request.addHeader("X-Request-Agent", OtherUtils.md5_code("REQUEST_AGENT_SALT" + time + MyApplication.getOAID()));
        // Unlike the other device headers, this one uses the caller-supplied imei value.
        request.addHeader("X-Request-IMEI", imei);
        // Device info is sent as a JSON string header. Most fields reuse getOAID(), while "oaid"
        // reads the OAID field directly.
        JSONObject header = new JSONObject();
        try {
            header.put("device_id", MyApplication.getOAID());
            header.put("android_id", MyApplication.getOAID());
            header.put("oaid", MyApplication.OAID);
            header.put("device_name", Build.BRAND + " " + Build.MODEL);
            header.put("imei", MyApplication.getOAID());
        } catch (Exception ignored) {
        }
        // Sent as the serialised string; if a put failed above, the header still goes out with the
        // fields added before the failure.
        request.addHeader("x-device-info", header.toString());
        // The try block covers both the parsing and the error toast. A malformed body on either
        // branch therefore ends in the catch, which hides the popup.
        request.start(response -> {
            try {
                if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                    // This local User shadows the static field. Only credentials are stored at
                    // this point; the static profile is replaced later by getUserInfo.
                    User user = JSON.parseObject(response.getResponseData(), User.class);
                    saveLoginInfo(user, "phone");
                } else {
                    showLoginErrorToast(response.getResponseData());
                }
            } catch (Exception e) {
                PopLoading.INSTANCE.hide();
                e.printStackTrace();
            }
            // Returns null to satisfy the callback's declared return type.
            return null;
        });
    }

    /**
     * Third-party login, where type names the provider and extToken carries its token; extSecret
     * is sent under the "appid" parameter.
     */
    public void login(Activity activity, String type, String extToken, String extSecret, String clientToken) {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.signing_in)).show(activity);
        // Seconds timestamp shared by the time header and the agent digest below.
        String time = String.valueOf((System.currentTimeMillis() / 1000));
        JSONObject header = new JSONObject();
        try {
            header.put("device_id", MyApplication.getOAID());
            header.put("android_id", MyApplication.getOAID());
            header.put("oaid", MyApplication.OAID);
            header.put("device_name", Build.BRAND + " " + Build.MODEL);
            header.put("imei", MyApplication.getOAID());
        } catch (Exception ignored) {
        }
        // Unlike the phone flows, this request carries no gender, captcha or clipboard parameters,
        // and its IMEI header is always the OAID.
        Requester.INSTANCE.post("user/login", "user_login")
                .addParam("type", type)
                .addHeader("X-Request-Time", time)
                .addHeader("X-Request-Device", MyApplication.getOAID())
                .addHeader("X-Request-Device-Id", MyApplication.getOAID())
                .addHeader("X-Request-Agent", OtherUtils.md5_code("REQUEST_AGENT_SALT" + time + MyApplication.getOAID()))
                .addHeader("X-Request-IMEI", MyApplication.getOAID())
                .addHeader("x-device-info", header.toString())
                .addParam("ext_token", extToken)
                .addParam("appid", extSecret)
                .start(response -> {
                    try {
                        if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                            // The login type is stored before saving, so logout can later
                            // recognise a "google" session and sign out of Google first.
                            com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setLoginType(type);
                            User user = JSON.parseObject(response.getResponseData(), User.class);
                            saveLoginInfo(user, type);
                            // Runs after saveLoginInfo and only reports accounts flagged as new.
                            addRegisterEvent(user, type);
                        } else {
                            showLoginErrorToast(response.getResponseData());
                        }
                    } catch (Exception e) {
                        PopLoading.INSTANCE.hide();
                        e.printStackTrace();
                    }
                    return null;
                });
    }

    /**
     * Reports a registration only when is_new equals exactly 1, with the login type and the uid as
     * a string.
     */
    private void addRegisterEvent(User user, String type) {
        if (user.getIs_new() == 1) {
            AppsFlyerUtils.INSTANCE.addRegisterEvent(
                    type, String.valueOf(user.getUid())
            );
        }
    }

    /**
     * Shows the popup, then sends right away if the OAID is already known. Otherwise asyncGetOaid
     * supplies the value later and the request starts from its callback, with the popup still
     * showing.
     */
    public void loginPhonePassword(Activity activity, String loginType, String phone, String password) {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.signing_in)).show(activity);
        if (!TextUtils.isEmpty(MyApplication.getOAID())) {
            loginPhonePassword(activity, loginType, phone, password, MyApplication.getOAID());
        } else {
            if (!TextUtils.isEmpty(MyApplication.getOAID())) {
                loginPhonePassword(activity, loginType, phone, password, MyApplication.getOAID());
            } else {
                MyApplication.getInstance().asyncGetOaid(IMEI -> {
                    loginPhonePassword(activity, loginType, phone, password, IMEI);
                });
            }
        }
    }

    /**
     * Password login. It shows no popup of its own and relies on the overload above having shown
     * one. login_type "password" marks the credential kind, while loginType travels as "type".
     */
    public void loginPhonePassword(Activity activity, String loginType, String phone, String password, String imei) {
        Request request = Requester.INSTANCE.post("user/login", "user_login")
                .addParam("type", loginType)
                .addParam("login_type", "password")
                .addParam("phone", phone)
                .addParam("password", password);

        // Same gender rule as the SMS flow: 0 omits the parameter.
        int user_gender = PreferenceManager.getInstance().getUserGender();
        if (user_gender != 0) {
            request.addParam("gender", user_gender);
        }

        // Same all-or-nothing captcha rule as the SMS flow.
        if (!TextUtils.isEmpty(c_appid) && !TextUtils.isEmpty(c_ticket) && !TextUtils.isEmpty(c_randstr)) {
            request.addParam("c_id", c_appid)
                    .addParam("c_ticket", c_ticket)
                    .addParam("c_rand", c_randstr)
                    .addParam("c_route", "/user/login");
        }
        // Same JSON-object-only clipboard filter as the SMS flow.
        String clipboardData = OtherUtils.getClipData(MyApplication.applicationContext);
        if (!TextUtils.isEmpty(clipboardData)) {
            boolean isJsonObject = true;
            try {
                JSONObject jsonObject = new JSONObject(clipboardData);
            } catch (JSONException exception) {
                exception.printStackTrace();
                isJsonObject = false;
            }
            if (isJsonObject) {
                request.addParam("clipboard", clipboardData);
            }
        }
        // Seconds timestamp reused by the agent digest so the two headers agree.
        String time = String.valueOf((System.currentTimeMillis() / 1000));
        request.addHeader("X-Request-Time", time);
        request.addHeader("X-Request-Device", MyApplication.getOAID());
        request.addHeader("X-Request-Device-Id", MyApplication.getOAID());
        request.addHeader("X-Request-Agent", OtherUtils.md5_code("REQUEST_AGENT_SALT" + time + MyApplication.getOAID()));
        // The caller-supplied value, which may come from asyncGetOaid rather than getOAID.
        request.addHeader("X-Request-IMEI", imei);
        JSONObject header = new JSONObject();
        try {
            header.put("device_id", MyApplication.getOAID());
            header.put("android_id", MyApplication.getOAID());
            header.put("oaid", MyApplication.OAID);
            header.put("device_name", Build.BRAND + " " + Build.MODEL);
            header.put("imei", MyApplication.getOAID());
        } catch (Exception ignored) {
        }
        request.addHeader("x-device-info", header.toString());
        request.start(response -> {
            try {
                if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                    // Stored only on success, so a failed attempt keeps the previous login type.
                    com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setLoginType(loginType);
                    User user = JSON.parseObject(response.getResponseData(), User.class);
                    saveLoginInfo(user, loginType);
                } else {
                    showLoginErrorToast(response.getResponseData());
                }
            } catch (Exception e) {
                PopLoading.INSTANCE.hide();
                e.printStackTrace();
            }
            return null;
        });
    }

    /**
     * Throws JSONException when the body is not JSON. The popup is hidden first, so it is hidden
     * either way. An absent or empty err_msg shows no toast.
     */
    private void showLoginErrorToast(String response) throws JSONException {
        PopLoading.INSTANCE.hide();
        JSONObject jsonObject = new JSONObject(response);
        // has() is checked first because getString throws when the key is missing.
        if (jsonObject.has("err_msg") && !jsonObject.getString("err_msg").isEmpty()) {
            ToastUtils.INSTANCE.showToast(jsonObject.getString("err_msg"));
        }
    }

    /**
     * Registration with SMS code and password, using the same OAID wait as loginPhonePassword
     * before sending.
     */
    public void loginPhoneRegisterPassword(Activity activity, String type, String loginType, String phone, String smsCode, String password) {
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.signing_in)).show(activity);
        if (!TextUtils.isEmpty(MyApplication.getOAID())) {
            loginPhoneRegisterPassword(activity, type, loginType, phone, smsCode, password, MyApplication.getOAID());
        } else {
            if (!TextUtils.isEmpty(MyApplication.getOAID())) {
                loginPhoneRegisterPassword(activity, type, loginType, phone, smsCode, password, MyApplication.getOAID());
            } else {
                MyApplication.getInstance().asyncGetOaid(IMEI -> {
                    loginPhoneRegisterPassword(activity, type, loginType, phone, smsCode, password, IMEI);
                });
            }
        }
    }

    /**
     * Reads the captcha fields through getInstance(), which is this same singleton, and sends no
     * gender parameter.
     */
    public void loginPhoneRegisterPassword(Activity activity, String type, String loginType, String phone, String smsCode, String password, String imei) {
        // Uses the "user_register" tag but posts to the same user/login endpoint; the caller
        // supplies both type and login_type.
        Request request = Requester.INSTANCE.post("user/login", "user_register")
                .addParam("type", type)
                .addParam("login_type", loginType)
                .addParam("phone", phone)
                .addParam("ext_token", smsCode)
                .addParam("password", password);

        if (!TextUtils.isEmpty(getInstance().c_appid) && !TextUtils.isEmpty(getInstance().c_ticket) && !TextUtils.isEmpty(getInstance().c_randstr)) {
            request.addParam("c_id", getInstance().c_appid)
                    .addParam("c_ticket", getInstance().c_ticket)
                    .addParam("c_rand", getInstance().c_randstr)
                    .addParam("c_route", "/user/login");
        }
        // Same JSON-object-only clipboard filter as the login flows.
        String clipboardData = OtherUtils.getClipData(MyApplication.applicationContext);
        if (!TextUtils.isEmpty(clipboardData)) {
            boolean isJsonObject = true;
            try {
                JSONObject jsonObject = new JSONObject(clipboardData);
            } catch (JSONException exception) {
                exception.printStackTrace();
                isJsonObject = false;
            }
            if (isJsonObject) {
                request.addParam("clipboard", clipboardData);
            }
        }
        // Seconds timestamp shared with the agent digest.
        String time = String.valueOf((System.currentTimeMillis() / 1000));
        request.addHeader("X-Request-Time", time);
        request.addHeader("X-Request-Device", MyApplication.getOAID());
        request.addHeader("X-Request-Device-Id", MyApplication.getOAID());
        request.addHeader("X-Request-Agent", OtherUtils.md5_code("REQUEST_AGENT_SALT" + time + MyApplication.getOAID()));
        request.addHeader("X-Request-IMEI", imei);
        JSONObject header = new JSONObject();
        try {
            header.put("device_id", MyApplication.getOAID());
            header.put("android_id", MyApplication.getOAID());
            header.put("oaid", MyApplication.OAID);
            header.put("device_name", Build.BRAND + " " + Build.MODEL);
            header.put("imei", MyApplication.getOAID());
        } catch (Exception ignored) {
        }
        request.addHeader("x-device-info", header.toString());
        request.start(response -> {
            try {
                if (response.getRequestErrorCode() == ErrorCode.NO_ERROR) {
                    User user = JSON.parseObject(response.getResponseData(), User.class);
                    // The register event is reported before saving here, the reverse of the order
                    // used in login().
                    addRegisterEvent(user, type);
                    saveLoginInfo(user, type);
                } else {
                    showLoginErrorToast(response.getResponseData());
                }
            } catch (Exception e) {
                PopLoading.INSTANCE.hide();
                e.printStackTrace();
            }
            return null;
        });
    }

    /**
     * Shared success path for every login flow: it records analytics, initialises RongCloud,
     * stores credentials, then starts the IM login whose callback fetches the full profile.
     * loginForm is only passed on to toMain, where it decides whether the system skin is fetched.
     */
    private void saveLoginInfo(User user, String loginForm) {
        boolean checkNewUser = false;
        // Any is_new above 0 counts as new here, which is broader than addRegisterEvent's check
        // for exactly 1.
        if(user.getIs_new() > 0) {
            checkNewUser = true;
        }
        // Logged for every successful login, new or returning.
        OtherUtils.onEvent("登录成功", "login_success");
        // The RongCloud app key is chosen by ApiUtils.getEvn(): 0 selects the first key and any
        // other value the second.
        RongCloudHelper.INSTANCE.init(RefactorLibrary.INSTANCE.getApplication(),
                ApiUtils.getEvn() == 0 ? "YOUR_RONGCLOUD_APP_KEY_1" : "YOUR_RONGCLOUD_APP_KEY_2",
                ChatPresenter.Companion.getInstance());
        if(checkNewUser) {
            // TalkingData registration and the new-user event happen only for accounts flagged as
            // new.
            TCAgent.onRegister(String.valueOf(user.getUid()), TDProfile.ProfileType.TYPE10, user.getNickname());
            OtherUtils.onEvent("登录成功新用户", "login_success_new_user");
        }
        // Clears the first-install flag on the first successful login; later logins find it
        // already false.
        if (PreferenceManager.getInstance().getFirstInstall()) {
            PreferenceManager.getInstance().setFirstInstall(false);
        }

        // Credentials are written before the IM login and profile fetch begin, so those steps run
        // with the new token already stored.
        PreferenceManager.getInstance().setUserToken(user.getToken());
        PreferenceManager.getInstance().setAccessToken(user.getAccess_token());
        PreferenceManager.getInstance().setUserTlsSign(user.getTls_sign());
        PreferenceManager.getInstance().setUserAvatar(user.getAvatar());
        PreferenceManager.getInstance().setUserGender(user.getGender());

        // Comparing with the stored id detects an account switch. A different uid is saved and
        // AppDBHelper is initialised before the profile fetch, which then runs from that init's
        // callback. After logout the stored id is 0, so a login with uid 123 takes this branch.
        if (user.getUid() != PreferenceManager.getInstance().getUserId()) {
            PreferenceManager.getInstance().setUserId(user.getUid());
            TCAgent.onLogin(String.valueOf(user.getUid()), TDProfile.ProfileType.TYPE10, user.getNickname());
            // Copied into an effectively final local so the lambda can capture it.
            boolean newUser = checkNewUser;
            // The state argument is not checked, so the profile fetch starts whatever state the IM
            // login reports.
            RongCloudHelper.INSTANCE.login(false, state -> {
                IMManager.INSTANCE.updateBaseUserInfoToSP();
                AppDBHelper.Companion.init(() -> {
                    getUserInfo(newUser, loginForm);
                    getQueryID();
                });
                return null;
            });
        } else {
            boolean newUser = checkNewUser;
            // Same uid as before: the database step is skipped, and the profile and query-id
            // requests start directly from the IM callback.
            RongCloudHelper.INSTANCE.login(false, state -> {
                IMManager.INSTANCE.updateBaseUserInfoToSP();
                getUserInfo(newUser, loginForm);
                getQueryID();
                return null;
            });
        }
        // These steps run as soon as the IM login has been started, not after it finishes.
        // Receivers of the userLogin broadcast can therefore run before the profile request
        // completes.
        RefactorLibrary.INSTANCE.updateUserInfo();
        // Clears any staff id left from a previous session.
        PreferenceManager.getInstance().setStaffId(null);
        SystemSkinHelper.INSTANCE.clearSystemSkin();
        LocalBroadcastManager.getInstance(MyApplication.applicationContext).sendBroadcast(new Intent("com.pelvonor.chat.action.userLogin"));
    }

    /**
     * Refetch outside a login: not new and with an empty loginForm, so toMain calls the listener
     * without fetching the skin.
     */
    public void getUserInfo() {
        getUserInfo(false, "");
    }

    /**
     * Requests the full field list joined by '|'. On status "ok" it replaces the static user,
     * mirrors many fields into preferences and calls toMain. Any other status, or an exception
     * while handling the body, leaves the flow without calling toMain, although the popup is still
     * hidden.
     */
    public void getUserInfo(boolean isNewUser, String loginForm) {
        String url = ApiUtils.getApiUserInfo("uid|tls_sign|rmb_rate|vip_data|introduction|sign|age|last_active_time|gender|avatar|coins|money|nickname|wealth_level|wealth_next_level|wealth_next_level_progress|wealth_next_level_need_coins|room_notice|roomid|avatar_list|photo_list|video_list|room_cover|room_enter_cover|live_level|ann|token|auth|staff_uid|domain|file_domain|imgthumb_domain|display_config|dating_time_display|room_chat_server|sys_config|chat_server|user_setting|white_domain|splash_ad|zego_data|live_audio_suffix|live_play_prefix|live_play_suffix|club_pick|is_staff_ser|channel_check|dating_always_interval|created_at|dating_cover");
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, response -> {
            // Hidden on every response before the status is checked.
            PopLoading.INSTANCE.hide();
            try {
                if (response.optString("status").equals("ok")) {
                    // Replaces the static user that getUser returns.
                    user = JSON.parseObject(response.toString(), User.class);
                    com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setDomain(user.getDomain());
                    com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setFileDomain(user.getFile_domain());
                    com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setDatingCover(user.getDating_cover());

                    PreferenceManager.getInstance().setIsStaffSer(user.getIs_staff_ser());
                    PreferenceManager.getInstance().setStaffUid(user.getStaff_uid());
                    PreferenceManager.getInstance().setUserTlsSign(user.getTls_sign());
                    PreferenceManager.getInstance().setUserNickName(user.getNickname());
                    PreferenceManager.getInstance().setUserAvatar(user.getAvatar());
                    IMManager.INSTANCE.updateBaseUserInfoToSP();
                    PreferenceManager.getInstance().setUserGender(user.getGender());
                    PreferenceManager.getInstance().setDatingTimeDisplay(user.getDating_time_display());
                    PreferenceManager.getInstance().setFansClubPick(user.getClub_pick());
                    PreferenceManager.getInstance().setDatingAlwaysInterval(user.getDating_always_interval());
                    // channel_check is stored only when the app's default is nonzero; with a
                    // default of 0 the stored value is left as it was.
                    if (MyApplication.getInstance().getChannel_check_default() != 0) {
                        PreferenceManager.getInstance().setChannelCheck(user.getChannel_check());
                    }

                    //白名单域名
                    if (user.getWhite_domain() != null) {
                        PreferenceManager.getInstance().setWhiteDomain(user.getWhite_domain());
                    }

                    //闪屏广告
                    if (user.getSplash_ad() != null) {
                        // Stores the raw splash_ad JSON text from the response, not a
                        // serialisation of the parsed object.
                        PreferenceManager.getInstance().setSplashAd(response.getJSONObject("splash_ad").toString());
                    }

                    SysConfig sysConfig = user.getSys_config();
                    if (sysConfig != null) {
                        PreferenceManager.getInstance().setFirstMenu(sysConfig.getFirst_menu());
                        PreferenceManager.getInstance().setShowDatingPrice(sysConfig.getShow_dating_price());
                        PreferenceManager.getInstance().setShowGirlIncome(sysConfig.getShow_girl_income());
                        PreferenceManager.getInstance().setNeedLocatePermit(sysConfig.getNeed_locate_permit());
                        PreferenceManager.getInstance().setGradeChatVideo(sysConfig.getGrade_chat_video());
                        // copy_text is placed on the clipboard only when it is non-empty.
                        if (!TextUtils.isEmpty(sysConfig.getCopy_text())) {
                            OtherUtils.copyToClipboard(MyApplication.applicationContext, sysConfig.getCopy_text());
                        }
                        PreferenceManager.getInstance().setEndTalkCdn(sysConfig.getEnd_talk_cdn());
                    }

                    DisplayConfig displayConfig = user.getDisplay_config();
                    if (displayConfig != null) {
                        // Each level is null-checked before the raw "dating" JSON is read from the
                        // response; get() accepts any JSON value type and toString stores its
                        // text.
                        if (displayConfig.getIndex() != null) {
                            if (displayConfig.getIndex().getDating() != null) {
                                PreferenceManager.getInstance().setIndexDating(response.getJSONObject("display_config").getJSONObject("index").get("dating").toString());
                            }
                        }
                        if (displayConfig.getRoom() != null) {
                            // The room enter cover is stored only when the room config is present
                            // and gives a non-null value.
                            if (displayConfig.getRoom().getEnter_cover() != null) {
                                PreferenceManager.getInstance().setRoomEnterCover(displayConfig.getRoom().getEnter_cover());
                            }
                        }
                    }

                    UserSetting userSetting = user.getUser_setting();
                    if (userSetting != null) {
                        // Values above 0 mean on; 0 or a negative value stores false.
                        PreferenceManager.getInstance().setSettingVoideNotice(userSetting.getVoice_notice() > 0);
                        PreferenceManager.getInstance().setSettingVibrationNotice(userSetting.getVibration_notice() > 0);
                    }

                    // Reached only on status "ok" after all preferences are written, so the
                    // listener sees the updated values.
                    toMain(isNewUser, loginForm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // A network failure after all retries only hides the popup; the listener is never
            // told.
            PopLoading.INSTANCE.hide();
        });
        // Volley's policy starts with a 5000 ms timeout and allows 3 retries, adding timeout × 1.0
        // each time, so the attempts wait 5000, 10000, 20000 and 40000 ms.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(jsonRequest);
    }

    /**
     * Starts the heartbeat, then waits for translations before notifying. For a returning user
     * with a known login source it also waits for the system skin. For example, isNewUser=false
     * with loginForm="google" fetches the skin first, while isNewUser=true or loginForm="" calls
     * onComplete right after translations.
     */
    private void toMain(boolean isNewUser, String loginForm) {
        MyApplication.getInstance().launcherHeartBeat();
        if (null != onLoginListener) {
            TranslateResource.INSTANCE.getAllTranslateResource(() -> {
                if (isNewUser || loginForm.isEmpty()) {
                    onLoginListener.onComplete(isNewUser, loginForm);
                } else {
                    SystemSkinHelper.INSTANCE.getSystemSkinByServer(systemSkinModel -> {
                        onLoginListener.onComplete(isNewUser, loginForm);
                        return null;
                    });
                }
                return null;
            });
        }
    }

    /**
     * Silent refresh with a shorter field list, no popup and no toMain; it updates a smaller set
     * of preferences than getUserInfo.
     */
    public void refreshUserInfo() {
        String url = ApiUtils.getApiUserInfo("uid|tls_sign|rmb_rate|vip_data|introduction|sign|age|last_active_time|gender|avatar|coins|money|nickname|wealth_level|wealth_next_level|wealth_next_level_progress|wealth_next_level_need_coins|room_notice|roomid|avatar_list|photo_list|video_list|room_cover|room_enter_cover|live_level|ann|token|auth|file_domain|display_config|dating_more_card|dating_time_display|dating_loading_display|room_chat_server|chat_server|user_setting|is_stealt|dating_cover");
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, response -> {
            try {
                if (response.optString("status").equals("ok")) {

                    // Replaces the static user just as getUserInfo does, so fields absent from
                    // this shorter list are not set on the new object.
                    user = JSON.parseObject(response.toString(), User.class);
                    PreferenceManager.getInstance().setUserTlsSign(user.getTls_sign());
                    PreferenceManager.getInstance().setUserNickName(user.getNickname());
                    PreferenceManager.getInstance().setUserAvatar(user.getAvatar());
                    IMManager.INSTANCE.updateBaseUserInfoToSP();
                    PreferenceManager.getInstance().setUserGender(user.getGender());
                    com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setFileDomain(user.getFile_domain());
                    com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setDatingCover(user.getDating_cover());

                    if (user.getDisplay_config() != null) {
                        if (user.getDisplay_config().getIndex() != null) {
                            if (user.getDisplay_config().getIndex().getDating() != null) {
                                // Same nested null checks as getUserInfo before storing the raw
                                // dating JSON.
                                PreferenceManager.getInstance().setIndexDating(response.getJSONObject("display_config").getJSONObject("index").get("dating").toString());
                            }
                        }
                        if (user.getDisplay_config().getRoom() != null) {
                            if (user.getDisplay_config().getRoom().getEnter_cover() != null) {
                                PreferenceManager.getInstance().setRoomEnterCover(user.getDisplay_config().getRoom().getEnter_cover());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> error.printStackTrace());
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(jsonRequest);
    }

    /**
     * Static and independent of the singleton: it parses into a throwaway User and only updates
     * the notification settings. The status is not checked, so a response without user_setting
     * changes nothing.
     */
    public static void initSettingInfo() {
        String url = ApiUtils.getApiUserInfo("user_setting");
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, response -> {
            try {
                User user = JSON.parseObject(response.toString(), User.class);
                if (user.getUser_setting() != null) {
                    PreferenceManager.getInstance().setSettingVoideNotice(user.getUser_setting().getVoice_notice() > 0);
                    PreferenceManager.getInstance().setSettingVibrationNotice(user.getUser_setting().getVibration_notice() > 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            error.printStackTrace();
        });
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(jsonRequest);
    }

    /**
     * Sends the value from ApiUtils.getSMID for the stored user id through the user-set API; the
     * response is only passed to showErrorCode.
     */
    public void getQueryID() {
        String url = ApiUtils.getApiUserSet("&key=sm_id&value=" + ApiUtils.getSMID(String.valueOf(PreferenceManager.getInstance().getUserId())));
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, response -> {
            try {
                MySingleton.showErrorCode(MyApplication.applicationContext, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> error.printStackTrace());
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        // Enqueued through addToRequestQueue rather than getRequestQueue().add, with the same
        // retry policy as the other requests.
        MySingleton.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Checks a captcha with the server: it shows a checking popup and hides it on both response
     * and error.
     */
    public void needCaptcha(final Context context, String c_id, String c_route, String c_key, String c_ticket, String c_rand) {
        String url = ApiUtils.getApiUserIsTrueCaptcha("&c_id=" + c_id + "&c_route=" + c_route + "&c_key=" + c_key + "&c_ticket=" + c_ticket + "&c_rand=" + c_rand);
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_text_checking)).show(context);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, response -> {
            try {
                PopLoading.INSTANCE.hide();
                // The response's msg text is shown only when showErrorCode returns false and msg
                // is non-empty.
                if (!MySingleton.showErrorCode(context, response)) {
                    if(response.has("msg")) {
                        String json = response.optString("msg");
                        if (!TextUtils.isEmpty(json)) {
                            ToastUtils.INSTANCE.showToast(json, 0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            PopLoading.INSTANCE.hide();
            error.printStackTrace();
        });
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Updates the cached coin balance only when uid matches the stored user id, but broadcasts the
     * change for any uid, carrying both uid and coins as extras.
     */
    public void sendRefreshCoinsMsgReceive( final long uid, final long coins) {
        if (user != null && uid == PreferenceManager.getInstance().getUserId()) {
            user.setCoins(coins);
        }
        Intent intent = new Intent();
        intent.setAction(BroadCastAction.ACTION_REFRESH_COINS);
        intent.putExtra("uid", uid);
        intent.putExtra("coins", coins);
        LocalBroadcastManager.getInstance(MyApplication.applicationContext).sendBroadcast(intent);
    }

    /**
     * Broadcast with no extras; receivers react to the action alone.
     */
    public static void sendReloadMenuConfigReceive() {
        Intent intent = new Intent();
        intent.setAction(BroadCastAction.ACTION_RELOAD_MENU_CONFIG);
        LocalBroadcastManager.getInstance(MyApplication.applicationContext).sendBroadcast(intent);
    }

    /**
     * Shows a two-item menu. Choosing logout signs out of Google first when the stored login type
     * is "google", then calls logoutControl from the sign-out callback; other types call it
     * directly.
     */
    public void logout(FragmentActivity curActivity) {
        PopMenuView.getInstance()
                .addMenu(TranslateResource.INSTANCE.getStringResources(R.string.logout), view -> {
                    if ("google".equals(com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().getLoginType())) {
                        GoogleLoginManager.INSTANCE.GoogleSingOut(curActivity, SystemConfig.INSTANCE.getServerClientId(), () -> {
                            logoutControl(curActivity);
                        });
                    } else {
                        logoutControl(curActivity);
                    }
                })
                .addMenu(TranslateResource.INSTANCE.getStringResources(R.string.cancel), view -> {})
                .show(curActivity);
    }

    /**
     * Clears the session, starts LoginActivity in a new task, then finishes every tracked activity
     * except LoginActivity so the new screen survives.
     */
    public void logoutControl(FragmentActivity curActivity) {
        logout();
        Intent intent = new Intent(curActivity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        curActivity.startActivity(intent);
        ActivityList.INSTANCE.finishAllActivitiesWithOut(LoginActivity.class);
    }

    /**
     * Clears the session without any UI: RongCloud logout and heartbeat removal come before the
     * credentials are blanked. The static user object is left in place, so getUser returns the
     * last profile until a new fetch replaces it.
     */
    public void logout() {
        clearTeenagerData();
        RongCloudHelper.INSTANCE.logout();
        MyApplication.getInstance().removeHeartBeat();
        PreferenceManager2.getInstance().setFirstPayClose(false);
        PreferenceManager.getInstance().setUserToken("");
        PreferenceManager.getInstance().setAccessToken("");
        PreferenceManager.getInstance().setUserTlsSign("");
        PreferenceManager.getInstance().setUserAvatar("");
        // Resetting to 0 makes the next login look like an account switch in saveLoginInfo, which
        // triggers the database init.
        PreferenceManager.getInstance().setUserId(0);
        PreferenceManager.getInstance().setUserGender(0);
        com.pelvonor.chat.refactor.manager.PreferenceManager.getInstance().setCountryNumberFromServer("");
        RefactorLibrary.INSTANCE.updateUserInfo();
        SystemSkinHelper.INSTANCE.clearSystemSkin();
        PreferenceManager.getInstance().setVipServerDomain("");
    }

    /**
     * Resets teenager mode: the password is cleared, the prompt dialog is set to show again and
     * the mode is turned off.
     */
    private void clearTeenagerData() {
        PreferenceManager.getInstance().setTeenagePwd("");
        PreferenceManager.getInstance().setShowTeenageModelDialog(true);
        PreferenceManager.getInstance().setOpenTeenageModel(false);
    }

    /**
     * Launches SplashActivity with CLEAR_TASK so it becomes the only task content, then ends the
     * current process.
     */
    private void restartApp(FragmentActivity curActivity) {
        //重新启动应用
        Intent restartIntent = new Intent(curActivity, SplashActivity.class);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        curActivity.startActivity(restartIntent);

        //关闭当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
        // Runs only if killProcess has not already ended the process.
        System.exit(0);
    }

}
