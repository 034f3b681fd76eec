/*
 * Builds a form-encoded Volley POST whose reply is parsed into a JSONObject, and reports each
 * outcome with its timing to HttpRequestLogHelper. Wall-clock start time and a monotonic start
 * mark are both captured when the request is constructed. Successful and failed parses, as well as
 * connection failures, are logged with the URL and elapsed milliseconds.
 */
package com.pelvonor.chat.http;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pelvonor.chat.refactor.net.uploadlog.HttpRequestLogHelper;
import com.pelvonor.chat.refactor.util.ConnectivityUtil;
import com.pelvonor.common.log.Log;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalPostRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> mListener;
    private Map<String, String> mMap;
    /**
     * Wall-clock start time, reported to the log helper as the request's start.
     */
    private long starRequestTime = 0;
    /**
     * Monotonic start mark used to compute durations; it is unaffected by changes to the device
     * clock.
     */
    private long starConsumeTime = 0;
    public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, Map<String, String> map) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mMap = map;
        // Both marks are taken at construction, so logged durations include time spent waiting in
        // the queue.
        starRequestTime = System.currentTimeMillis();
        starConsumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the POST body; a null map sends no body.
        return mMap;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this on the main thread with the parsed object.
        mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The caller's error listener runs first, and logging follows it.
        super.deliverError(error);

        if (error instanceof NoConnectionError) {
            Log.d("JsonObjectRequest 请求失败 NoConnectionError", "requestUrl: " + getUrl()
                    + "\n" + error.getMessage());
            HttpRequestLogHelper.INSTANCE.onError(starRequestTime,
                    getUrl(),
                    SystemClock.elapsedRealtime() - starConsumeTime,
                    error);

            // A second log entry is written when ConnectivityUtil reports the network as available
            // despite the NoConnectionError.
            if (ConnectivityUtil.INSTANCE.isAvailable()) {
                HttpRequestLogHelper.INSTANCE.onError(starRequestTime,
                        getUrl(),
                        SystemClock.elapsedRealtime() - starConsumeTime,
                        new Throwable("当前触发NoConnectionError,断网了"));
            }
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header; Volley's HttpHeaderParser falls back
            // to ISO-8859-1 when none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            Log.d("JsonObjectRequest 请求成功", "requestUrl: " + getUrl()
                    + "\n" + jsonString);
            HttpRequestLogHelper.INSTANCE.onResponse(starRequestTime,
                    getUrl(),
                    SystemClock.elapsedRealtime() - starConsumeTime,
                    jsonString);
            // The cache entry built from the response headers goes to Volley's cache together with
            // the parsed object.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            Log.d("JsonObjectRequest 请求失败", "requestUrl: " + getUrl()
                    + "\n" + e.getMessage());
            HttpRequestLogHelper.INSTANCE.onError(starRequestTime,
                    getUrl(),
                    SystemClock.elapsedRealtime() - starConsumeTime,
                    e);
            // A decoding failure reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            Log.d("JsonObjectRequest json转换失败", "requestUrl: " + getUrl()
                    + "\n" + je.getMessage());
            HttpRequestLogHelper.INSTANCE.onError(starRequestTime,
                    getUrl(),
                    SystemClock.elapsedRealtime() - starConsumeTime,
                    je);
            // A body that is not a JSON object also reaches the error listener as a ParseError.
            return Response.error(new ParseError(je));
        }

    }

}
