/*
 * Starts a recharge through a web page. startPay builds an order id from the clock and the stored
 * user id, and reports it to the server through the inherited doPayStart. It then opens the
 * channel's pay page in MyWebActivity without waiting for that report. vipPay opens the same page
 * for VIP orders.
 */
package com.pelvonor.chat.thridparty.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.customview.webview.MyWebActivity;
import com.pelvonor.chat.refactor.model.PayTypeListBean;
import com.pelvonor.chat.utils.ApiUtils;

/**
 * 艾贝支付
 */

public class AibeiPayHelper extends BasePay {

    public void startPay(Activity activity, int price, int pay_config_id, int number, PayTypeListBean payTypeListBean) {

        // A null to_uid means doPay adds no recipient parameter.
        startPay(activity, price, pay_config_id, number, payTypeListBean, null);
    }

    public void startPay(Activity activity, int price, int pay_config_id, int number, PayTypeListBean payTypeListBean, String to_uid) {

        this.activity = activity;
        long user_id = PreferenceManager.getInstance().getUserId();
        // The order id is the millis, an underscore and the user id, so 1000 ms and user 42 give
        // "1000_42".
        String oid = System.currentTimeMillis() + "_" + user_id;

        doPayStart(oid, pay_config_id, payTypeListBean.getCode(), price, number);

        doPay(activity, price, payTypeListBean, to_uid);
    }

    public void doPay(Activity activity, int price, PayTypeListBean payTypeListBean, String to_uid) {

        // The amount goes into the common pay parameters, and it is appended again after them.
        String params = ApiUtils.getApiPayCommon("&rmb=" + price);
        String url = params + "&rmb=" + price;
        if (!TextUtils.isEmpty(to_uid)) {
            url += "&to_uid=" + to_uid;
        }

        MyWebActivity.toWebView(activity, "充值", payTypeListBean.getUrl() + url, null, true);
    }

    public void vipPay(Activity activity, int zf_price, String oid, PayTypeListBean payTypeListBean) {

        doPay(activity, zf_price, payTypeListBean, null);
    }
}
