/*
 * Wraps the AuthnHelper SDK for one-tap phone-number login: it reads the carrier and network type,
 * sets the theme of the authorization screen, prefetches phone info and runs the login. Results go
 * back through CallBack. No method keeps the helper in a field; each one fetches AuthnHelper from
 * the application context, so the theme stored by initAuthHelper sits on the same SDK object that
 * loginAuthCM later uses. getCMPhoneInfo and loginAuthCM turn the SDK's string resultCode into an
 * int in the same way: "103000" becomes 0, other numeric strings pass through, and a missing, null
 * or unparsable code gives -1.
 */
package com.pelvonor.chat.modules;

import android.text.TextUtils;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.R;
import com.pelvonor.chat.config.Constants;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.ToastUtils;
import com.pelvonor.common.log.Log;

import org.json.JSONObject;

public class QuickLoginHelper {
    public static final String TAG = "QuickLoginHelper";

    private QuickLoginHelper() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, only on the
     * first getInstance call, and class initialization guarantees a single instance without
     * explicit locking.
     */
    private static class SingletonHolder {
        private final static QuickLoginHelper INSTANCE = new QuickLoginHelper();
    }

    public static QuickLoginHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    //运营商类型：1 中国移动，2 中国联通，3 中国电信，获取失败返回 0
    public static int getOperatorType() {
        AuthnHelper authnHelper = AuthnHelper.getInstance(MyApplication.applicationContext);
        JSONObject jsonObject = authnHelper.getNetworkType(MyApplication.applicationContext);
        int operatorType = 0;
        // A null SDK response, or one without the key below, returns the default 0.
        if (jsonObject == null) return operatorType;

        // Values outside 1 to 3 go through the default log branch but are still returned
        // unchanged, so an operatorType of 5 logs the non-operator message and returns 5.
        if (jsonObject.has("operatorType")) {
            operatorType = jsonObject.optInt("operatorType");
            switch (operatorType) {
                case 1:
                    Log.w(TAG, "getOperatorType: 中国移动");
                    break;
                case 2:
                    Log.w(TAG, "getOperatorType: 中国联通");
                    break;
                case 3:
                    Log.w(TAG, "getOperatorType: 中国电信");
                    break;
                default:
                    Log.w(TAG, "getOperatorType: 不是三大运营商");
                    break;
            }
        }
        return operatorType;
    }

    //网络类型：1 流量，2 WIFI，3 流量与 WIFI 同开，获取失败返回 0
    public static int getNetworkType() {
        AuthnHelper authnHelper = AuthnHelper.getInstance(MyApplication.applicationContext);
        // Calls the same SDK method as getOperatorType and reads the networkType key from the same
        // JSON instead.
        JSONObject jsonObject = authnHelper.getNetworkType(MyApplication.applicationContext);
        int networkType = 0;
        if (jsonObject == null) return networkType;

        // Any value outside 1 to 3 is returned as it is after the default log line, so callers
        // cannot assume the result is always 0 to 3.
        if (jsonObject.has("networkType")) {
            networkType = jsonObject.optInt("networkType");
            switch (networkType) {
                case 1:
                    Log.w(TAG, "getNetworkType: 流量");
                    break;
                case 2:
                    Log.w(TAG, "getNetworkType: WIFI");
                    break;
                case 3:
                    Log.w(TAG, "getNetworkType: 流量数据 WIFI 同开");
                    break;
                default:
                    Log.w(TAG, "getNetworkType: 没开wifi，没有流量");
                    break;
            }
        }
        return networkType;
    }

    public static void initAuthHelper() {
        //关闭日志输出
        AuthnHelper.setDebugMode(false);

        AuthnHelper authnHelper = AuthnHelper.getInstance(MyApplication.applicationContext);

        // //自定义授权界面UI
        AuthThemeConfig.Builder builder = new AuthThemeConfig.Builder();
        // Colors are ARGB ints, so 0xFF333333 is opaque dark gray and 0xFFFFFFFF is opaque white.
        authnHelper.setAuthThemeConfig(builder.setNumberColor(0xFF333333)
                .setNumberSize(18)//设置手机号码字体大小
                .setNumFieldOffsetY(200)  //设置手机号码控件相对于导航栏底部Y偏移量
                .setLogBtnText(TranslateResource.INSTANCE.getStringResources(R.string.login_with_one_click_phone_num), 0xFFFFFFFF, 18)//设置登录按钮文字
                .setLogBtnImgPath("selector_quick_login")//设置登录按钮背景图片
                .setLogBtn(-1, 44)//设置登录按钮宽高
                .setLogBtnOffsetY(400)  //设置登录按钮相对于导航栏底部Y偏移量
                .setPrivacyAlignment(TranslateResource.INSTANCE.getStringResources(R.string.quick_login_privacy1),
                        TranslateResource.INSTANCE.getStringResources(R.string.quick_login_privacy2),
                        ApiUtils.getApiUserAgreement(),
                        TranslateResource.INSTANCE.getStringResources(R.string.quick_login_privacy3),
                        ApiUtils.getApiUserPrivacyAgreement())//设置协议文字
                .setPrivacyText(10, 0xFF666666, 0xFFFFA940, false)//设置协议文字大小和颜色
                .setPrivacyOffsetY_B(30)//设置协议文字距离底部的距离
                .setPrivacyState(true)//勾选框默认勾选
                .build());
    }

    /**
     * The call is asynchronous, so the result arrives later in the SDK listener and not when this
     * method returns.
     */
    public static void getCMPhoneInfo(CallBack callBack) {
        AuthnHelper authnHelper = AuthnHelper.getInstance(MyApplication.applicationContext);
        authnHelper.getPhoneInfo(Constants._CM_APP_ID_, Constants._CM_APP_KEY_, (i, jsonObject) -> {
            int resultCode = -1;
            if (jsonObject != null) {
                Log.w(TAG, "getCMPhoneInfo: " + "SDKRequestCode: " + i + " JSONObject:" + jsonObject.toString());
                if (jsonObject.has("resultCode")) {
                    String resultCodeStr = jsonObject.optString("resultCode");
                    // Worked cases: "103000" gives 0, "105" gives 105, and "abc" throws
                    // NumberFormatException, which is caught and leaves -1.
                    if (TextUtils.equals("103000", resultCodeStr)) {
                        resultCode = 0;
                    } else {
                        try {
                            resultCode = Integer.parseInt(resultCodeStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultCode = -1;
                        }
                    }
                }
            }
            // With a null callBack the result is only logged.
            if (callBack != null) {
                callBack.onCallBack(resultCode);
            }
        });

    }

    public static void loginAuthCM(CallBack callBack) {
        AuthnHelper authnHelper = AuthnHelper.getInstance(MyApplication.applicationContext);
        authnHelper.loginAuth(Constants._CM_APP_ID_, Constants._CM_APP_KEY_, (i, jsonObject) -> {
            // The token stays empty unless the code is "103000" and a token key is present, so a
            // result of 0 can still arrive with an empty token.
            String token = "";
            int resultCode = -1;
            if (jsonObject != null) {
                // the response carries the login token, so only the result code is logged
                Log.w(TAG, "loginAuthCM: " + "SDKRequestCode: " + i + " resultCode:" + jsonObject.optString("resultCode"));
                if (jsonObject.has("resultCode")) {
                    String resultCodeStr = jsonObject.optString("resultCode");
                    if (TextUtils.equals("103000", resultCodeStr)) {
                        resultCode = 0;
                        if (jsonObject.has("token")) {
                            token = jsonObject.optString("token");
                        }
                    } else {
                        try {
                            resultCode = Integer.parseInt(resultCodeStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            resultCode = -1;
                        }
                    }
                } else {
                    ToastUtils.getInstance().showToast(TranslateResource.INSTANCE.getStringResources(R.string.one_click_login) + " jsonObject: " + jsonObject.toString());
                }
            } else {
                ToastUtils.getInstance().showToast(TranslateResource.INSTANCE.getStringResources(R.string.one_click_login) + " jsonObject: null");
            }
            // quitAuthActivity is called on every path, success or failure, before the callback
            // runs.
            AuthnHelper.getInstance(MyApplication.applicationContext).quitAuthActivity();
            if (callBack != null) {
                callBack.onCallBack(resultCode, token);
            }
        });
    }

    /**
     * Every overload has an empty body, so callers override only the one they need: getCMPhoneInfo
     * calls the int version and loginAuthCM calls the int-and-String version.
     */
    public static abstract class CallBack {

        public void onCallBack(int resultCode) {

        }

        public void onCallBack(int resultCode, String token) {

        }

        public void onCallBack(int resultCode, String token, String accessToken) {

        }
    }

}
