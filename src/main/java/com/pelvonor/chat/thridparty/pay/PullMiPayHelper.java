/*
 * Pays through a channel that branches on the pay type code. An "ali" code opens the built pay url
 * straight in MyWebActivity. Any other code first fetches that url as JSON and opens the returned
 * page with its referer. startPay records the order via doPayStart and then calls doPay without
 * waiting. vipPay goes through doPay without a recipient. Only the six-argument startPay is
 * declared.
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

import org.json.JSONObject;

/**
 * 拉米支付
 */

public class PullMiPayHelper extends BasePay{

    public void startPay(Activity activity, int price, int pay_config_id, int number, PayTypeListBean payTypeListBean, String to_uid){

        // Stored for doPayStart's callbacks, which read the field when the response arrives.
        this.activity = activity;
        long user_id = PreferenceManager.getInstance().getUserId();
        // The order id joins the clock and the user id, so 1000 ms and user 42 give "1000_42".
        String oid = System.currentTimeMillis()+"_"+user_id;
        doPayStart(oid,pay_config_id,payTypeListBean.getCode(),price,number);
        doPay(activity,price,payTypeListBean,to_uid);
    }

    public void doPay(Activity activity, int price, PayTypeListBean payTypeListBean,String to_uid){

        String params = ApiUtils.getApiPayCommon("&rmb="+price);
        // The amount is appended after the common parameters. The recipient is added only for a
        // non-empty to_uid, so null and "" both skip it.
        String url = params + "&rmb=" + price;
        if (!TextUtils.isEmpty(to_uid)){
            url += "&to_uid="+to_uid;
        }

        String payUrl = payTypeListBean.getUrl() + url;
        // The match ignores case, so "ALI" and "Ali" also go to the direct page. getCode must
        // return a non-null value here.
        if (payTypeListBean.getCode().equalsIgnoreCase("ali")){
            payToAli(activity,payUrl);
        }else {
            payToWx(activity,payUrl);
        }
    }

    private void payToAli(Activity activity, String url){

        // No loading pop and no request are used on this path; the web page itself loads url.
        MyWebActivity.toWebView(activity,"充值",url,null,true);
    }

    private void payToWx(Activity activity, String url){

        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading)).show(activity);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                // Only a response that showErrorCode does not flag goes on. The data object must
                // hold both url and referer, or nothing opens. The pop is still hidden in finally.
                if (!MySingleton.showErrorCode(activity,response)){
                    if (response.has("data")){
                        JSONObject data = response.getJSONObject("data");
                        if (data.has("url") && data.has("referer")){
                            // The referer is passed as the fourth argument, where the other
                            // helpers pass null.
                            MyWebActivity.toWebView(activity,"充值", data.getString("url"), data.getString("referer"), true);
                            PopLoading.INSTANCE.hide();
                        }
                    }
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

    public void vipPay(Activity activity, int zf_price, String oid, PayTypeListBean payTypeListBean){

        // The caller's price is the amount sent, and oid is not used.
        doPay(activity,zf_price,payTypeListBean,null);
    }

}
