package com.pelvonor.chat.common.im.other;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.common.im.IInterface.LKCallBack;
import com.pelvonor.chat.http.MySingleton;

import org.json.JSONObject;

/**
 * Sends one chat request (a GET whose URL carries the message) and reports the reply.
 */
public class LkMessageUtil {

    /**
     * An error reply is shown the way MySingleton shows it and reported with code 0 and its
     * err_msg; a network error reports code -1. tag marks the request in the queue.
     */
    public static void sendLKMessage(Context context, Object tag, String url, LKCallBack<JSONObject> callBack) {
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            if (MySingleton.showErrorCode(context, response)) {
                callBack.onError(0, response.optString("err_msg"));
            } else {
                callBack.onSuccess(response);
            }
        }, error -> {
            MySingleton.showVolleyError(context, error);
            callBack.onError(-1, error.getMessage());
        });
        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }
}
