// Stand-in for Alipay's payment SDK com.alipay.sdk.app.PayTask (not served by any registry). No
// payment can be made here: every payment answers not paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "");
        result.put("result", "");
        result.put("memo", "Alipay is not available, nothing was paid");
        return result;
    }
}
