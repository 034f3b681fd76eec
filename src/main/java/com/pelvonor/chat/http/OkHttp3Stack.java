/*
 * Carries out Volley requests over OkHttp. executeRequest copies the URL, headers, method and body
 * into an OkHttp request and runs it synchronously on the calling thread. It then converts the
 * status, headers and body stream back into Volley's HttpResponse. Each call builds a client from
 * the shared one with the request's own timeout, so the shared client is never changed.
 */
package com.pelvonor.chat.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley stack that sends each request through OkHttp, with the request's own timeout.
 */
public class OkHttp3Stack extends BaseHttpStack {
    // Indexed by Request.Method: GET 0 … PATCH 7.
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private final OkHttpClient client;

    public OkHttp3Stack(Context context, OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // One value serves as the connect, read and write timeout alike, and newBuilder keeps the
        // shared client's pool and dispatcher, so the per-call copy is cheap.
        int timeout = request.getTimeoutMs();
        OkHttpClient timeoutClient = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        // These are applied after the request's own headers, and header() replaces an earlier
        // value of the same name, so these win when the names clash.
        for (Map.Entry<String, String> e : additionalHeaders.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        byte[] body = request.getBody();
        // DEPRECATED_GET_OR_POST (-1) cannot index METHODS, so it becomes POST when there is a
        // body and GET when there is none. Any other method indexes the table directly, so method
        // 2, for example, maps to PUT.
        String method = request.getMethod() == Request.Method.DEPRECATED_GET_OR_POST
                ? (body == null ? "GET" : "POST") : METHODS[request.getMethod()];
        RequestBody requestBody = null;
        // OkHttp refuses a body on GET and HEAD and demands one for POST, PUT and PATCH, which is
        // why a null Volley body becomes an empty array.
        if (!method.equals("GET") && !method.equals("HEAD")) {
            requestBody = RequestBody.create(body == null ? new byte[0] : body, MediaType.parse(request.getBodyContentType()));
        }
        builder.method(method, requestBody);

        Response response = timeoutClient.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        // A header that arrives several times gives one Header entry per value.
        for (String name : response.headers().names()) {
            for (String value : response.headers(name)) {
                headers.add(new Header(name, value));
            }
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return new HttpResponse(response.code(), headers);
        }
        // contentLength is -1 when the length is unknown, and that -1 is passed on as it is.
        return new HttpResponse(response.code(), headers, (int) responseBody.contentLength(), responseBody.byteStream());
    }
}
