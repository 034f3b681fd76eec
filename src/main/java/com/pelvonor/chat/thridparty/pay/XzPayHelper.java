/*
 * Pays through a channel whose endpoint replies with the pay page address as the data value
 * itself. startPay records the order via doPayStart and, without waiting, calls doPay. doPay
 * appends the amount and an optional recipient to the channel url and passes it to payToWx for
 * every pay type code. payToWx shows a loading pop, fetches the url and opens the returned address
 * in MyWebActivity. vipPay reuses doPay with no recipient.
 */
package com.pelvonor.chat.thridparty.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.webview.MyWebActivity;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.model.PayTypeListBean;
import com.pelvonor.chat.refactor.pub.PopLoading;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;

/**
 * 新众支付
 */

public class XzPayHelper extends BasePay {

    public void startPay(Activity activity, int price, int pay_config_id, int number, PayTypeListBean payTypeListBean) {

        // This overload has no recipient, so doPay adds no to_uid.
        startPay(activity, price, pay_config_id, number, payTypeListBean, null);
    }

    public void startPay(Activity activity, int price, int pay_config_id, int number, PayTypeListBean payTypeListBean, String to_uid) {

        // Stored for doPayStart's callbacks, which read the field when the response arrives.
        this.activity = activity;
        long user_id = PreferenceManager.getInstance().getUserId();
        // The order id joins the clock and the user id, so 1000 ms and user 42 give "1000_42".
        String oid = System.currentTimeMillis() + "_" + user_id;

        doPayStart(oid, pay_config_id, payTypeListBean.getCode(), price, number);

        doPay(activity, price, payTypeListBean, to_uid);
    }

    public void doPay(Activity activity, int price, PayTypeListBean payTypeListBean, String to_uid) {

        String params = ApiUtils.getApiPayCommon("&rmb=" + price);
        String url = params + "&rmb=" + price;
        // TextUtils.isEmpty treats null and "" alike, so both skip the recipient.
        if (!TextUtils.isEmpty(to_uid)) {
            url += "&to_uid=" + to_uid;
        }

        payToWx(activity, payTypeListBean.getUrl() + url);
    }

    private void payToWx(Activity activity, String url) {

        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading)).show(activity);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                // When showErrorCode flags the response, the return still runs the finally block,
                // so the pop is hidden.
                if (MySingleton.showErrorCode(activity, response)) return;
                if (response.has("data")) {
                    // data is read as a string and opened directly, not as an object holding url.
                    // org.json's getString turns a non-string value into text.
                    MyWebActivity.toWebView(activity, "充值", response.getString("data"), null, true);
                    PopLoading.INSTANCE.hide();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                PopLoading.INSTANCE.hide();
            }
        }, error -> {
            PopLoading.INSTANCE.hide();
            MySingleton.showVolleyError(activity, error);
        });
        // A 5000 ms timeout with up to 3 retries, and the timeout doubles on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    public void vipPay(Activity activity, int zf_price, String oid, PayTypeListBean payTypeListBean) {

        // The caller's price is the amount sent, and oid is not used.
        doPay(activity, zf_price, payTypeListBean, null);
    }
}
