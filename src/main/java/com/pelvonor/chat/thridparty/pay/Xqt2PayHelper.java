/*
 * Pays through a channel whose endpoint returns JSON with the pay page address. startPay records
 * the order via doPayStart and at once calls doPay. doPay builds the pay url from the channel url,
 * the common pay parameters, the amount and an optional recipient, then passes it to payToWx.
 * payToWx shows a loading pop, fetches the url and opens data.url in MyWebActivity. vipPay takes
 * the same path with no recipient.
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

public class Xqt2PayHelper extends BasePay{

    public void startPay(Activity activity, int price, int pay_config_id, int number, PayTypeListBean payTypeListBean, String to_uid){

        // Stored for doPayStart's callbacks, which read the field rather than a parameter.
        this.activity = activity;
        long user_id = PreferenceManager.getInstance().getUserId();
        // The order id joins the clock and the user id, so 1000 ms and user 42 give "1000_42".
        String oid = System.currentTimeMillis()+"_"+user_id;
        // doPayStart does not block, so doPay runs before the order record is answered.
        doPayStart(oid,pay_config_id,payTypeListBean.getCode(),price,number);
        doPay(activity,price,payTypeListBean,to_uid);
    }

    public void doPay(Activity activity, int price, PayTypeListBean payTypeListBean, String to_uid){

        String params = ApiUtils.getApiPayCommon("&rmb="+price);
        String url = params + "&rmb=" + price;
        if (!TextUtils.isEmpty(to_uid)){
            url += "&to_uid="+to_uid;
        }
        // The code match below ignores case. getCode must return a non-null value, or the call
        // throws.
        String payUrl = payTypeListBean.getUrl() + url;
        // Only the non-Alipay channel is handled here
        if (!payTypeListBean.getCode().equalsIgnoreCase("ali")){
            payToWx(activity,payUrl);
        }
    }

    private void payToWx(Activity activity, String url){

        PopLoading.INSTANCE.setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_loading)).show(activity);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                // A response that showErrorCode flags returns early. The finally block still runs,
                // so the pop is hidden.
                if (MySingleton.showErrorCode(activity,response))return;
                if (response.has("data")){
                    JSONObject data = response.getJSONObject("data");
                    // If data has no url, nothing opens. The referer argument stays null on this
                    // path.
                    if (data.has("url")){
                        MyWebActivity.toWebView(activity,"充值", data.getString("url"), null, true);
                        PopLoading.INSTANCE.hide();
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

    /**
     * The caller's price is the amount sent, and oid is not used.
     */
    public void vipPay(Activity activity, int zf_price, String oid, PayTypeListBean payTypeListBean){
        doPay(activity,zf_price,payTypeListBean,null);
    }
}
