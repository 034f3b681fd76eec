/*
 * Fetches a URL with a GET and turns the JSON reply into an object of the class given to the
 * constructor, then hands that object and the reply's headers to the listener. Volley runs
 * parseNetworkResponse on a worker thread to decode, parse and keep the headers, and
 * deliverResponse then passes both on.
 */
package com.pelvonor.chat.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * GET request whose JSON body is parsed with fastjson into the given class.
 */
public class FastJsonRequest<T> extends Request<T> {

    private final Class<T> clazz;
    private final HttpListenerWithHeaders<T> listener;
    private Map<String, String> headers;

    public FastJsonRequest(String url, Class<T> clazz, HttpListenerWithHeaders<T> listener,
                           Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and HttpHeaderParser falls back to
            // ISO-8859-1 when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            headers = response.headers;
            return Response.success(JSON.parseObject(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // An unknown charset or malformed JSON goes to the error listener as a ParseError and
            // never reaches the listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Passes on the headers stored by the parse of this reply.
        listener.onResponse(response, headers);
    }
}
