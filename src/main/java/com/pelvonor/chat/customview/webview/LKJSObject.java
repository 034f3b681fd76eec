/*
 * Exposes Java methods to JavaScript running in a WebView, each marked with @JavascriptInterface.
 * Page calls show toasts, open external URLs, close or update the hosting IWebViewPage, run app
 * actions through Clickable, and proxy HTTP requests through Requester. Results of a proxied
 * request go back to the page by loading a "javascript:" URL that calls a function the page named.
 * The prize notice is handed to a Handler so the PrizeNotice is built on the Looper thread that
 * created this object, not on the bridge thread that delivers JavaScript calls.
 */
package com.pelvonor.chat.customview.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Request;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.webview.widget.PrizeNotice;
import com.pelvonor.chat.modules.avchat.Clickable;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.util.ToastUtils;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.io.Serializable;
import java.util.Iterator;

public class LKJSObject implements Serializable {

    /**
     * Uses the runtime class's simple name, so a subclass toasts its own name from getJSClass.
     */
    private String TAG = getClass().getSimpleName();
    private Context context;
    private IWebViewPage webViewPage;
    /**
     * Message code that MyHandler checks before creating a PrizeNotice.
     */
    private final static int MESSAGE_WHAT_CREATE_PRIZE_NOTICE = 100;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * object, so that thread needs a Looper.
     */
    private MyHandler handler = new MyHandler();

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored.
            if (msg.what == MESSAGE_WHAT_CREATE_PRIZE_NOTICE) {
                // msg.obj is the award_info string placed there by createPrizeNotice.
                new PrizeNotice(context).setAwardInfo((String) msg.obj);
            }
        }

    }

    /**
     * Leaves webViewPage null, so close, createAction, hideProgress, onPageLoaded and getdata need
     * the two-argument constructor.
     */
    public LKJSObject(Context context) {
        this.context = context;
    }

    public LKJSObject(Context context, IWebViewPage webViewPage) {
        this.context = context;
        this.webViewPage = webViewPage;
    }

    @android.webkit.JavascriptInterface
    public void getJSClass() {
        ToastUtils.INSTANCE.showToast(TAG);
    }

    @android.webkit.JavascriptInterface
    public void createTip(String msg, int length) {
        // Any positive length becomes 1, and zero or negative becomes 0; for example,
        // createTip("hi", 3000) passes 1.
        ToastUtils.INSTANCE.showToast(msg, length > 0 ? 1 : 0);
    }

    @android.webkit.JavascriptInterface
    public void openOutUrl(String urlString) {
        // Any activity that handles ACTION_VIEW for the parsed URI is started; if none exists,
        // startActivity throws ActivityNotFoundException back to the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
    }

    @android.webkit.JavascriptInterface
    public void createPrizeNotice(String award_info) {
        // Defers the view work to the handler's thread instead of building PrizeNotice on the
        // calling thread.
        Message message = Message.obtain();
        message.what = MESSAGE_WHAT_CREATE_PRIZE_NOTICE;
        message.obj = award_info;
        handler.sendMessage(message);
    }

    @android.webkit.JavascriptInterface
    public void close() {
        webViewPage.close();
    }

    /**
     * Expects a JSON object with action, title and params; fastjson returns null for a missing
     * key, and any exception, including malformed JSON, is printed and swallowed, so the page gets
     * no error.
     */
    @android.webkit.JavascriptInterface
    public void createAction(String clickInfoString) {
        try {
            JSONObject clickInfo = JSON.parseObject((clickInfoString));
            String action = clickInfo.getString("action");
            String title = clickInfo.getString("title");
            JSONObject params = clickInfo.getJSONObject("params");
            new Clickable(context, action, title, params, 0).performClick(webViewPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public void hideProgress() {
        webViewPage.hideProgress();
    }

    @android.webkit.JavascriptInterface
    public void onPageLoaded() {
        webViewPage.onPageLoaded();
    }

    /**
     * Expects JSON with type, url, callBackName, headers and params; org.json throws on any
     * missing key, the catch swallows it, and then no request is sent and no callback runs. Any
     * type other than exactly "post" sends a GET.
     */
    @android.webkit.JavascriptInterface
    public void getdata(String paramsData) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(paramsData);
            String type = jsonObject.getString("type");
            String url = jsonObject.getString("url");
            String callBackName = jsonObject.getString("callBackName");
            org.json.JSONObject headers = jsonObject.getJSONObject("headers");
            org.json.JSONObject params = jsonObject.getJSONObject("params");
            Request request;
            if (type.equals("post")) {
                request = Requester.INSTANCE.post(url, "H5");
            } else {
                request = Requester.INSTANCE.get(url, "H5");
            }
            Iterator<String> keysOfHeader = headers.keys();
            while (keysOfHeader.hasNext()) {
                String key = keysOfHeader.next();
                // getString turns non-string values into text, so a header value of 5 is sent as
                // "5".
                request.addHeader(key, headers.getString(key));
            }
            Iterator<String> keysOfParams = params.keys();
            while (keysOfParams.hasNext()) {
                String key = keysOfParams.next();
                request.addParam(key, params.getString(key));
            }
            // The dot_create_from tag is only added for URLs without "/game/wheel"; "limo/create"
            // is tested first, so a URL containing both substrings gets BUY_LIMO.
            if (!url.contains("/game/wheel")) {
                if (url.contains("limo/create")) {
                    //限时座驾，购买界面
                    request.addParam("dot_create_from", CreateInType.BUY_LIMO.getValue());
                } else if (url.contains("ward/create")) {
                    //守护，购买界面
                    request.addParam("dot_create_from", CreateInType.BUY_WARD.getValue());
                }
            }
            // Added after the page's own params on every request.
            request.addParam("param_show_toast", "not_show");
            request.start(response -> {
                // NO_ERROR and CUSTOM_ERROR both forward the raw response body; with callBackName
                // "onData" and body {"a":1}, the page runs onData({"a":1}).
                if (response.getRequestErrorCode() == ErrorCode.NO_ERROR || response.getRequestErrorCode() == ErrorCode.CUSTOM_ERROR) {
                    webViewPage.loadUrl("javascript:" + callBackName + "(" + response.getResponseData() + ")");
                } else {
                    // Every other error code gets a fixed object with err_code -1 and the
                    // localized request_error text as err_msg.
                    webViewPage.loadUrl("javascript:" + callBackName + "({\"err_code\":-1,\"err_msg\":\"" + TranslateResource.INSTANCE.getStringResources(R.string.request_error) + "\"})");
                }
                // The callback must return a value; null is returned because the result is not
                // used here.
                return null;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
