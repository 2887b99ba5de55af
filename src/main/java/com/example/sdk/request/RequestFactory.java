/*
 * Turns a Request into an okhttp3.Request, picking the HTTP method by the request's class. The GET
 * branch appends the caller's params and then the request's own params to the URL through
 * addQuery. The POST branch lets withParams fold the caller's params into a form body. Every
 * branch then merges the headers and tags the result. When removeBodyParams is set, both branches
 * delete from the caller's params map the names the request already carries, so the caller sees
 * its map shrunk afterwards.
 */
package com.example.sdk.request;

import android.text.TextUtils;

import app.net.http.BaseRequest;
import app.net.http.CallFactoryHolder;
import app.net.http.DefaultRequest;
import app.net.http.FileRequestBody;
import app.net.http.FormBody;
import app.net.http.PostRequest;
import app.net.http.Request;
import app.net.utils.RequestBuilder;
import app.net.utils.UrlEncoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;

/**
 * Builds the OkHttp request for a {@link Request}: DefaultRequest is a GET with the params and
 * getParams as query, PostRequest a POST of getBody (a FormBody also takes the params), BaseRequest
 * a plain GET. Each request is tagged with the next id of RequestBuilder's counter.
 */
public class RequestFactory {

    public static okhttp3.Request create(Request<?> request, Map<String, List<String>> headers, Map<String, String> params, boolean removeBodyParams) throws UnsupportedEncodingException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(request.getUrl());
        if (request instanceof DefaultRequest) {
            DefaultRequest<?> get = (DefaultRequest<?>) request;
            Map<String, String> query = get.getParams();
            // Names that the request gives itself are dropped from the params, as in RequestBuilder.
            if (removeBodyParams && params != null && query != null) {
                for (String key : query.keySet()) {
                    params.remove(key);
                }
            }
            // OkHttp's builder offers no getter for the URL, so a throwaway build yields the
            // HttpUrl set above for extending.
            HttpUrl.Builder url = builder.build().url().newBuilder();
            // The caller's pairs go first and the request's own pairs after, and
            // addEncodedQueryParameter appends rather than replaces. With params {a=1, b=2},
            // getParams {a=3} and removeBodyParams false, the query carries a=1 and b=2, then a=3.
            // With removeBodyParams true, a=1 is dropped first.
            addQuery(url, params, get.getEncoding());
            addQuery(url, query, get.getEncoding());
            builder.url(url.build());
            CallFactoryHolder factory = request.getFactory();
            if (factory != null) {
                // Only this GET branch takes the factory's cache control; a null factory leaves
                // OkHttp's default.
                builder.cacheControl(factory.getCacheControl());
            }
        } else if (request instanceof PostRequest) {
            builder.post(withParams(((PostRequest<?>) request).getBody(), params, removeBodyParams));
        } else if (request instanceof BaseRequest) {
            // This branch applies no params, so the caller's map is neither used nor changed.
            builder.get();
        } else {
            throw new UnsupportedOperationException("Request type not supported for " + request);
        }
        builder.headers(RequestBuilder.mergeHeaders(headers, request.getHeaders()));
        builder.tag(RequestBuilder.requestIdCounter.getAndIncrement());
        return builder.build();
    }

    // Pairs with a null key or value are skipped.
    private static void addQuery(HttpUrl.Builder url, Map<String, String> pairs, String encoding) throws UnsupportedEncodingException {
        if (pairs == null) {
            return;
        }
        for (Map.Entry<String, String> entry : pairs.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // URLEncoder turns a space into + and throws UnsupportedEncodingException for an
                // unknown charset name; the result then goes in as it is, without a second
                // encoding by OkHttp.
                url.addEncodedQueryParameter(URLEncoder.encode(entry.getKey(), encoding), URLEncoder.encode(entry.getValue(), encoding));
            }
        }
    }

    /**
     * Only a FormBody takes the params, encoded with its charset when it is form-urlencoded. An
     * empty map keeps the body as it is.
     */
    private static FileRequestBody withParams(FileRequestBody body, Map<String, String> params, boolean removeBodyParams) {
        if (!(body instanceof FormBody)) {
            return body;
        }
        FormBody form = (FormBody) body;
        // Form names are removed from the caller's map before merging. A form holding a=1 with
        // params {a=2, b=3} gains only b=3, while params {a=2} alone ends empty, so the same body
        // instance comes back below.
        if (removeBodyParams && params != null) {
            for (int i = 0; i < form.size(); i++) {
                params.remove(form.nameAt(i));
            }
        }
        if (params == null || params.isEmpty()) {
            return body;
        }
        FormBody.Builder builder = form.newBuilder();
        MediaType type = body.contentType();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }
            // Without a form-urlencoded type, or with no content type at all, the pair counts as
            // already encoded and is added as it stands.
            if (type == null || !TextUtils.equals(type.type(), "application") || !TextUtils.equals(type.subtype(), "x-www-form-urlencoded")) {
                builder.addEncoded(key, value);
            } else {
                Charset charset = type.charset();
                builder.addPair(UrlEncoder.encodeWithCharset(key, charset), UrlEncoder.encodeWithCharset(value, charset));
            }
        }
        return builder.build();
    }
}
