/*
 * Asks the server for the newest app version and, when it is newer than the installed version
 * code, opens a dialog that offers or forces the download. A second entry point fetches the beauty
 * tool package the same way. Requests go through the shared Volley queue. The response callback
 * reads the static isManualUpdate flag, set just before the request, to decide whether "no update"
 * is reported with a toast.
 */
package com.pelvonor.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.SoftVersion;
import com.pelvonor.chat.modules.version.NewVersionDialog;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.JSONUtil;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;

public class CheckUpdateVersionHelper {

    private static boolean isManualUpdate; // 是否是手动更新版本
    /**
     * Static, so the automatic check in checkVersionUpdate runs at most once per process; the
     * manual entry points ignore it.
     */
    public static boolean checked;

    public static void checkVersionUpdate(Activity activity) {
        if (checked) return;
        isManualUpdate = false;
        checked = true;
        CheckUpdateVersionHelper.checkUpdate(activity, true);
    }

    public static void checkUpdateManual(Activity activity) {
        isManualUpdate = true;
        CheckUpdateVersionHelper.checkUpdate(activity, true);
    }

    /**
     * Like a manual check, but without the manual=1 query flag.
     */
    public static void checkUpdateByNet(Activity activity) {
        isManualUpdate = true;
        CheckUpdateVersionHelper.checkUpdate(activity, false);
    }

    private static void checkUpdate(Activity activity, boolean webSure) {
        checkUpdate(activity, webSure, true);
    }

    /**
     * dialog is true on every path that reaches here; it only decides whether the loading popup is
     * hidden when a response or error arrives.
     */
    private static void checkUpdate(Activity activity, boolean webSure, boolean dialog) {
        String apiName = "soft_version";
        // For example, apiName becomes "soft_version&manual=1", which ApiUtils turns into the
        // request URL.
        if (webSure) apiName += "&manual=1";

        String url = ApiUtils.checkVersion(apiName);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url
                , null
                , jsonObject -> {
            try {
                if (dialog) {
                    PopLoading.INSTANCE.hide();
                }
                // A status other than "ok" is ignored without any message; a missing data field
                // shows the check-failed toast.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("ok")) {
                    if (jsonObject.has("data")) {
                        SoftVersion sv = JSONUtil.INSTANCE.fromJSON(jsonObject.toString(), SoftVersion.class);
                        // With installed version code 10, support_number 12 forces the update;
                        // support_number 9 with number 11 offers an optional one; number 10 shows
                        // "no new version" only for manual checks. An empty filename skips both
                        // dialogs.
                        if (sv.getData() != null && sv.getData().getSupport_number() > OtherUtils.getVersionCode(activity) && !TextUtils.isEmpty(sv.getData().getFilename())) {//强制更新
                            newUpdate(activity, sv.getData().getIntro(), sv.getData().getFilename(), sv.getData().getName(), true);
                        } else if (sv.getData() != null && sv.getData().getNumber() > OtherUtils.getVersionCode(activity) && !TextUtils.isEmpty(sv.getData().getFilename())) {
                            newUpdate(activity, sv.getData().getIntro(), sv.getData().getFilename(), sv.getData().getName(), false);
                        } else if (isManualUpdate) {
                            ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.update_no_new));
                        }

                    } else {
                        ToastUtils.INSTANCE.showToast(TranslateResource.INSTANCE.getStringResources(R.string.update_check_failed));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        },
                volleyError -> {
                    if (dialog) {
                        PopLoading.INSTANCE.hide();
                    }
                });
        // Allows up to 3 retries with a 5000 ms starting timeout; with backoff multiplier 1 the
        // timeout doubles on each retry, so 5, 10, 20 and then 40 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }


    /**
     * 更新新的版本
     */
    private static void newUpdate(Activity activity, String msg, String file, String versionName, boolean isForce) {

        new NewVersionDialog(activity).show(versionName, msg, file, isForce);
    }


    /**
     * 检查美颜工具更新
     */
    public static void checkBeautyVersion(Activity activity) {
        // Shows the loading popup first; both the success and the error callbacks hide it again.
        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading)).show(activity);
        String url = ApiUtils.getApiUserInfo("versionData&manual=1&to_full=1");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url
                , null
                , jsonObject -> {
            try {
                PopLoading.INSTANCE.hide();
                // Stops here if showErrorCode reports an error code in the response.
                if (MySingleton.showErrorCode(activity, jsonObject)) return;
                if (jsonObject.has("versionData")) {
                    // Copies versionData under the "data" key so the same SoftVersion model used
                    // for app updates can parse it.
                    jsonObject.put("data", jsonObject.get("versionData"));
                    SoftVersion sv = JSON.parseObject(jsonObject.toString(), SoftVersion.class);
                    if (sv != null) {
                        String file = sv.getData().getFilename();
                        String versionName = sv.getData().getName();
                        new NewVersionDialog(activity).show(versionName, "加载美颜工具", file, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        },
                volleyError -> PopLoading.INSTANCE.hide());
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }
}
