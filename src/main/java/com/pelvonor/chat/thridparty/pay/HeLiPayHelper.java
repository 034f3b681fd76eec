/*
 * Pays through a channel whose endpoint answers with JSON that holds the pay page address.
 * startPay records the order through doPayStart and at once calls doPay. doPay adds the amount and
 * an optional recipient to the channel url. payTo then shows a loading pop, fetches that url and
 * opens data.url in MyWebActivity. vipPay runs the same doPay path without a recipient.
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
 * 和力支付
 */

public class HeLiPayHelper extends BasePay {

    public void startPay(Activity activity, int price, int pay_config_id, int number, PayTypeListBean payTypeListBean) {

        // This overload has no recipient, and doPay drops to_uid when it is null or empty.
        startPay(activity, price, pay_config_id, number, payTypeListBean, null);
    }

    public void startPay(Activity activity, int price, int pay_config_id, int number, PayTypeListBean payTypeListBean, String to_uid) {

        // Stored for doPayStart's response callbacks, which read the field rather than a
        // parameter.
        this.activity = activity;
        long user_id = PreferenceManager.getInstance().getUserId();
        // The order id joins the clock and the user id, so 1000 ms and user 42 give "1000_42".
        String oid = System.currentTimeMillis() + "_" + user_id;
        // doPayStart is asynchronous, so the pay request below goes out without waiting for the
        // order record.
        doPayStart(oid, pay_config_id, payTypeListBean.getCode(), price, number);
        doPay(activity, price, payTypeListBean, to_uid);
    }

    public void doPay(Activity activity, int price, PayTypeListBean payTypeListBean, String to_uid) {

        String params = ApiUtils.getApiPayCommon("&rmb=" + price);
        String url = params + "&rmb=" + price;
        if (!TextUtils.isEmpty(to_uid)) {
            url += "&to_uid=" + to_uid;
        }

        payTo(activity, payTypeListBean.getUrl() + url);
    }

    private void payTo(Activity activity, String url) {

        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading)).show(activity);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                // No error-code check is made here. Only a response holding a data object with a
                // url opens the page; the loading pop is hidden whatever the outcome.
                if (response.has("data")) {
                    // If the data object has no url, getString throws. The catch logs it and no
                    // page opens.
                    MyWebActivity.toWebView(activity, "充值", response.getJSONObject("data").getString("url"), null, true);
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
        // Same retry policy as BasePay: a 5000 ms timeout and up to 3 retries, with the timeout
        // doubling on each retry.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * VIP orders use the price the caller passes, and oid is not used on this path.
     */
    public void vipPay(Activity activity, int zf_price, String oid, PayTypeListBean payTypeListBean) {

        doPay(activity, zf_price, payTypeListBean, null);
    }

}
