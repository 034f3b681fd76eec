/*
 * Starts a payment by asking a server for an order string and passing it to a channel library's
 * Alipay helper, whose result code is shown as a success, cancel or failure toast. startPay
 * records the start through doPayStart before sending the request, while vipPay sends the same
 * request without that record and without a recipient. The activity is stored in the inherited
 * field so that callbacks and the background thread in doAliPay can post toasts to it.
 */
package com.pelvonor.chat.thridparty.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.model.PayTypeListBean;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.ToastUtils;
import com.pelvonor.common.log.Log;

import java.util.Map;

import org.json.JSONObject;

public class AliPayHelper extends BasePay {
    public void startPay(Activity activity, int pay_type, int productID, int isReset, PayTypeListBean payTypeListBean) {
        startPay(activity, pay_type, productID, isReset, payTypeListBean, null);
    }

    public void startPay(Activity activity, int pay_type, int productID, int isReset, PayTypeListBean payTypeListBean, String uid) {
        this.activity = activity;
        long userId = PreferenceManager.getInstance().getUserId();
        // The start key joins the millisecond clock and the user id with an underscore, so two
        // starts by one user only differ if they fall in different milliseconds.
        doPayStart(System.currentTimeMillis() + "_" + userId, productID, payTypeListBean.getCode(), pay_type, isReset);
        doPay(activity, pay_type, payTypeListBean, uid);
    }

    private void doPay(Activity activity, int productID, PayTypeListBean payTypeListBean, String uid) {
        String param = "&rmb=" + productID;

        // The URL is the pay type's base URL, then the common API parameters, then the second
        // argument as rmb, plus to_uid when a uid is given; a value of 30 and uid "77" end in
        // "&rmb=30&to_uid=77".
        String url = ApiUtils.getApiPayCommon("&rmb=" + productID)
                + param;
        if (!TextUtils.isEmpty(uid)) {
            url = url + "&to_uid=" + uid;
        }
        String furl = payTypeListBean.getUrl() + url;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(furl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A true result from showErrorCode stops here, before the order string is
                    // read.
                    if (MySingleton.showErrorCode(activity, response)) {
                        return;
                    }
                    String data = response.getString("data");
                    com.solrorel.vshow.channellibrary.pay.AliPayHelper aliPayHelper;
                    aliPayHelper = com.solrorel.vshow.channellibrary.pay.AliPayHelper.INSTANCE;
                    // The callback maps code 0 to the success toast and -2 to the cancel toast,
                    // and any other code to failure; each toast goes through runOnUiThread, and
                    // the lambda returns null to satisfy the callback's return type.
                    aliPayHelper.pay(activity, data, i -> {
                        if (i == 0) {
                            activity.runOnUiThread(() -> ToastUtils.getInstance().showToast(activity, TranslateResource.INSTANCE.getStringResources(R.string.pay_success)));
                        } else if (i == -2) {
                            activity.runOnUiThread(() -> ToastUtils.getInstance().showToast(activity, TranslateResource.INSTANCE.getStringResources(R.string.pay_cancel)));
                        } else {
                            activity.runOnUiThread(() -> ToastUtils.getInstance().showToast(activity, TranslateResource.INSTANCE.getStringResources(R.string.pay_failure)));
                        }
                        return null;
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MySingleton.showVolleyError(activity, error);
            }
        });
        // Volley's policy here starts with a 5000 ms timeout and allows three retries; a
        // multiplier of 1 doubles the timeout each time, giving 5, 10, 20 and 40 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                3,
                1f));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    private void doAliPay(String orderInfo) {
        final String orderInfoStr = orderInfo;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfoStr, true);

                Log.i("msp", result.toString());

                // PayResult reads the status out of the SDK's result map; any status other than
                // the one checked below is shown as failure.
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();

                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(activity, "支付成功");
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.getInstance().showToast(activity, "支付失败");
                        }
                    });
                }
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void vipPay(Activity activity, int pay_type, String description, PayTypeListBean payTypeListBean) {
        this.activity = activity;
        // No uid is passed, so no to_uid parameter is added.
        doPay(activity, pay_type, payTypeListBean, null);
    }

}
