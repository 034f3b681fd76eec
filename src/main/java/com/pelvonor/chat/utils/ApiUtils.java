/*
 * Builds server URLs as strings for callers to request. Each endpoint method goes through api(),
 * which joins getHost(), the path, a question mark, commonQuery() and the caller's params as
 * given. getHost and commonQuery re-read their sources on every call, so a changed preference or
 * common value shows up in the next URL. The environment methods store and read an int through
 * PreferenceManager, and the device-id methods return ids without building URLs.
 */
package com.pelvonor.chat.utils;

import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.refactor.manager.PreferenceConstKt;
import com.pelvonor.chat.refactor.manager.PreferenceManager2Kt;
import com.pelvonor.chat.refactor.net.Apis;
import com.pelvonor.chat.refactor.troll.util.HeaderInjectHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import cn.shuzilm.core.DUListener;

/**
 * Server address and the URLs of the Volley-style calls: host + path + "?" + the common params,
 * then the caller's "&k=v..." string as it is.
 */
public class ApiUtils {

    /**
     * Points the app at a server (e.g. -Dchat.api.host=http://localhost:18080/). Without it the
     * "host_ip" preference is used, then DEFAULT_HOST.
     */
    public static final String HOST_PROPERTY = "chat.api.host";
    public static final String DEFAULT_HOST = "http://localhost:18080/";

    /** Environments stored by setOnline: 0 test, 1 pre-release, 2 production. */
    private static final int ENV_ONLINE = 2;

    public static String getHost() {
        // The sources are checked in order: the system property, the stored preference, then
        // DEFAULT_HOST. An empty value at any step falls through to the next.
        String host = System.getProperty(HOST_PROPERTY);
        if (TextUtils.isEmpty(host)) {
            host = PreferenceManager2Kt.getSpValue(MyApplication.applicationContext, PreferenceConstKt.HOST_IP_STRING, "");
        }
        if (TextUtils.isEmpty(host)) {
            host = DEFAULT_HOST;
        }
        // A missing final slash is added, so paths join directly after the host.
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getAssetHost() {
        return Apis.INSTANCE.getAssetHost();
    }

    public static String getFileDomain() {
        return PreferenceManager.getInstance().getFileDomain();
    }

    public static void setOnline(int online) {
        PreferenceManager.getInstance().setOnline(online);
    }

    public static int getEvn() {
        // Returns whatever setOnline stored. isOnline compares it with ENV_ONLINE.
        return PreferenceManager.getInstance().getOnline();
    }

    public static boolean isOnline() {
        return getEvn() == ENV_ONLINE;
    }

    /** The Shumei device id; "" until its SDK has started. */
    public static String getSmAntiFraudDeviceId() {
        return SmAntiFraud.getDeviceId();
    }

    /** The ShuMeng device id of this user: the app reads none, so it is always "". */
    public static String getSMID(String uid) {
        return "";
    }

    /** Answers at once with getSMID(uid). */
    public static void getSMID(String uid, DUListener listener) {
        // The listener is called synchronously on the caller's thread, with the same "" that
        // getSMID(uid) returns.
        listener.handle(getSMID(uid));
    }

    /** "?" and the common params, for a pay channel's own URL. */
    public static String getApiPayCommon(String params) {
        // There is no host or path here. The result starts at "?", and the caller appends it to
        // the pay channel's URL.
        return "?" + commonQuery() + nonNull(params);
    }

    public static String getApiUserAgreement() {
        // The agreement URLs carry no common query.
        return getHost() + "agreement/user";
    }

    public static String getApiUserPrivacyAgreement() {
        return getHost() + "agreement/privacy";
    }

    public static String getApiUserInfo(String infos) {
        // infos is appended unencoded. The "soft_version&manual=1" from checkVersion yields
        // "&infos=soft_version&manual=1", which adds manual as a parameter of its own.
        return api("user/info", "&infos=" + infos);
    }

    public static String getApiUserInfoBeforeLogin(String infos) {
        // Before login and for POST, the same user/info URL is built; how it is sent is up to the
        // caller.
        return getApiUserInfo(infos);
    }

    public static String getApiUserInfoPost(String infos) {
        return getApiUserInfo(infos);
    }

    /** apiName is the infos key, e.g. "soft_version&manual=1". */
    public static String checkVersion(String apiName) {
        return getApiUserInfo(apiName);
    }

    public static String getApiAuthPage(String type) {
        // type is appended unencoded after the common query.
        return api("user/auth-page", "&type=" + type);
    }

    /**
     * These methods take params as a ready "&k=v" string that is appended unencoded. The caller
     * must start it with "&" and encode values itself. Methods without params pass null, which
     * becomes "".
     */
    public static String getApiUserSet(String params) { return api("user/set", params); }
    public static String getApiUserSetGender(String params) { return api("user/set-gender", params); }
    public static String getApiUserSetDeviceInfo() { return api(Apis.UPLOAD_DEVICE_INFO, null); }
    public static String getApiUserSetPayToUid(String params) { return api("user/set-pay-to-uid", params); }
    public static String getApiUserGetVipCharge(String params) { return api("user/get-vip-charge", params); }
    public static String getApiUserIsTrueCaptcha(String params) { return api("user/is-true-captcha", params); }
    public static String getApiUserLoginPage(String params) { return api("user/login-page", params); }
    public static String getApiUserSms(String params) { return api(Apis.USER_SMS, params); }
    public static String getApiBandPhone(String params) { return api("user/band-phone", params); }
    public static String getApiRealName(String params) { return api("user/real-name", params); }
    public static String getApiUserClose(String params) { return api("user/close", params); }
    public static String getApiUserSend(String params) { return api("user/send", params); }
    public static String getApiUserSendVideo(String params) { return api("user/send-video", params); }
    public static String getApiUserSettingCreate(String params) { return api(Apis.USER_SETTING_CREATE, params); }
    public static String getApiUserFavCreate(String params) { return api(Apis.USER_FAV_CREATE, params); }
    public static String getApiUserFavDelete(String params) { return api(Apis.USER_FAV_DELETE, params); }
    public static String getApiUserBlacklistCreate(String params) { return api("user-blacklist/create", params); }
    public static String getApiUserBlacklistDelete(String params) { return api("user-blacklist/delete", params); }
    public static String getApiInviterCheckMaster() { return api("inviter/check-master", null); }
    public static String getApiStaffLogin() { return api("staff/login", null); }
    public static String getApiStaffIndex() { return api("staff/index", null); }
    public static String getApiSystemSkinMark(String params) { return api(Apis.SYSTEM_SKIN_MARK, params); }
    public static String getApiTaskLogCreate(String params) { return api("task-log/create", params); }
    public static String getApiLimoCreate(String params) { return api("limo/create", params); }
    public static String getApiPayStart(String params) { return api("pay/start", params); }

    /**
     * Message, chat and coin endpoints follow the same pattern: path plus caller params.
     */
    public static String getMessageList(String params) { return api("message/list", params); }
    public static String getApiChatText(String params) { return api("chat/text", params); }
    public static String getApiChatDelText(String params) { return api("chat/del-text", params); }
    public static String getApiCoinText(String params) { return api("coin/text", params); }

    /**
     * For photo and video, the create calls take no params. The others append the caller's string.
     */
    public static String getApiPhotoView(String params) { return api("photo/view", params); }
    public static String getApiPhotoMai(String params) { return api("photo/mai", params); }
    public static String getApiPhotoCreate() { return api("photo/create", null); }
    public static String getApiPhotoDelete(String params) { return api("photo/delete", params); }
    public static String getApiPhotoLike(String params) { return api("photo/like", params); }
    public static String getApiPhotoDislike(String params) { return api("photo/dislike", params); }
    public static String getApiVideoView(String params) { return api("video/view", params); }
    public static String getApiVideoMai(String params) { return api("video/mai", params); }
    public static String getApiVideoCreate() { return api("video/create", null); }
    public static String getApiVideoDelete(String params) { return api("video/delete", params); }
    public static String getApiVideoLike(String params) { return api("video/like", params); }
    public static String getApiVideoDislike(String params) { return api("video/dislike", params); }
    public static String getApiVideoSend(String params) { return api("video/send", params); }

    /**
     * Dynamic and comment endpoints; the create path comes from Apis.
     */
    public static String getApiDynamicCreate(String params) { return api(Apis.DYNAMIC_CREATE, params); }
    public static String getApiDynamicView(String params) { return api("dynamic/view", params); }
    public static String getApiDynamicLike(String params) { return api("dynamic/like", params); }
    public static String getApiDynamicDelete(String params) { return api("dynamic/delete", params); }
    public static String getApiCommentCreate(String params) { return api("comment/create", params); }

    /**
     * Squad and room endpoints. The exit and destroy calls carry only the common query.
     */
    public static String getApiSquadSendInvite(String params) { return api("squad/send-invite", params); }
    public static String getApiSquadExitSquad() { return api("squad/exit-squad", null); }
    public static String getApiSquadDestroySquad() { return api("squad/destroy-squad", null); }
    public static String getApiRoomStopVoice(String params) { return api("room/stop-voice", params); }

    private static String api(String path, String params) {
        // For example, api("user/close", "&id=5") gives the host, "user/close?", the encoded
        // common pairs and then "&id=5".
        return getHost() + path + "?" + commonQuery() + nonNull(params);
    }

    /** The params every call carries (uid, token, channel, version), URL-encoded. */
    private static String commonQuery() {
        StringBuilder sb = new StringBuilder();
        try {
            // Only the values are URL-encoded; keys are appended as they are. The pairs follow the
            // map's iteration order, joined by "&".
            for (Map.Entry<String, String> entry : HeaderInjectHelper.INSTANCE.commonParams().entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on the Java platform. The checked exception is wrapped so
            // that callers need not declare it.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String nonNull(String params) {
        // null becomes "", so calls without params end right after the common query.
        return params == null ? "" : params;
    }
}
