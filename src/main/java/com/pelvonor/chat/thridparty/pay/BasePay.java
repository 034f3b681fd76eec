/*
 * Shared order reporting for the pay helpers. doPayStart and startVipPay each send a GET to the
 * pay-start address built by ApiUtils.getApiPayStart, using the app-wide Volley queue. doPayStart
 * only reports the order. startVipPay goes on to the subclass's vipPay once the response passes
 * the error check.
 */
package com.pelvonor.chat.thridparty.pay;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.model.PayTypeListBean;
import com.pelvonor.chat.utils.ApiUtils;

/**
 * 基本支付方法
 */

public abstract class BasePay {

    /**
     * doPayStart's callbacks read this field when the response arrives, so subclasses set it in
     * startPay before calling doPayStart.
     */
    protected Activity activity;
    /**
     * It is static, so a value set once is sent as action_from by every helper's later doPayStart
     * until it is changed.
     */
    public static String createdFrom = "";

    public void doPayStart(String oid, int pay_config_id, String code, int price, int number) {

        String url = "&sys_pay_type=" + code +
                "&oid=" + oid + "&price=" + price +
                "&number=" + number +
                "&pay_config_id=" + pay_config_id +
                "&action_from=" + createdFrom;
        url = ApiUtils.getApiPayStart(url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                MySingleton.showErrorCode(activity, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(activity, error));
        // The first attempt times out after 5000 ms, and up to 3 retries follow. A multiplier of 1
        // doubles the timeout on each retry, giving 5, 10, 20 and 40 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    public void startVipPay(Activity activity, int zf_price, String type_id, int count, int pay_config_id, PayTypeListBean payTypeListBean) {

        long user_id = PreferenceManager.getInstance().getUserId();
        String oid = System.currentTimeMillis() + "_" + user_id;
        String url = "&type=vip&oid=" + oid +
                "&sys_pay_type=" + payTypeListBean.getCode() +
                "&type_id=" + type_id +
                "&price=" + zf_price +
                "&number=" + count +
                "&pay_config_id=" + pay_config_id;
        url = ApiUtils.getApiPayStart(url);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                // The code goes on only when showErrorCode returns false. The lambda uses the
                // activity parameter, not the field.
                if (!MySingleton.showErrorCode(activity, response)) {
                    // The amount passed on is the unit price times the count, so 30 and 2 give 60.
                    vipPay(activity, zf_price * count, oid, payTypeListBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(activity, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * startVipPay calls this only after a response passes the error check, passing the total
     * amount and the order id.
     */
    public abstract void vipPay(Activity activity, int zf_price, String oid, PayTypeListBean payTypeListBean);
}
