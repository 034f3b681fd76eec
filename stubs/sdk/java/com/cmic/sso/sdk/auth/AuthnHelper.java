// Stand-in for China Mobile's one-click login SDK com.cmic.sso.sdk.auth.AuthnHelper (not served by
// any registry). No carrier is reachable here: the operator is always unknown (0) and every phone
// number or login request fails with resultCode "-1", answered on the main thread.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public static void setDebugMode(boolean debug) {
    }

    /** networkType: 1 mobile data, 2 WIFI, 0 none. */
    public JSONObject getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = manager.getNetworkCapabilities(manager.getActiveNetwork());
        int networkType = caps == null ? 0 : caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? 2
                : caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? 1 : 0;
        try {
            return new JSONObject().put("operatorType", 0).put("networkType", networkType);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    public void quitAuthActivity() {
    }

    private void fail(TokenListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject result = new JSONObject();
            try {
                result.put("resultCode", "-1").put("desc", "one-click login is not available");
            } catch (JSONException ignored) {
            }
            listener.onGetTokenComplete(0, result);
        });
    }
}
