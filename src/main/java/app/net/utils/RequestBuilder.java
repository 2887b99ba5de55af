/*
 * Turns the app's Request types into okhttp3 requests. Text requests become GETs with their
 * parameters in the query string. Body requests become POSTs whose form body can take extra
 * parameters. Empty requests become plain GETs. Every path merges common and request headers
 * through mergeHeaders and tags the request from one static counter. When removeBodyParams is set,
 * entries may be removed from the caller's params map.
 */
package app.net.utils;

import android.text.TextUtils;

import app.network.http.BodyRequest;
import app.network.http.EmptyRequest;
import app.network.http.FormBody;
import app.network.http.HttpRequestBody;
import app.network.http.Request;
import app.network.http.SchemaProvider;
import app.network.http.TextRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;

public class RequestBuilder {
    /**
     * Each built request takes the next value as its tag, so tags rise across all request types.
     */
    public static final AtomicLong requestIdCounter = new AtomicLong();

    public static okhttp3.Request buildRequest(Request<?> request, Map<String, List<String>> commonHeaders, Map<String, String> params, boolean removeBodyParams) throws UnsupportedEncodingException {
        // Checked in this order, so a request that is an instance of several types takes the first
        // branch. A null request matches none and throws.
        if (request instanceof TextRequest) {
            return buildFormRequest((TextRequest) request, commonHeaders, params, removeBodyParams);
        }
        if (request instanceof BodyRequest) {
            return buildBodyRequest((BodyRequest) request, commonHeaders, params, removeBodyParams);
        }
        if (request instanceof EmptyRequest) {
            return buildPlainRequest((EmptyRequest) request, commonHeaders);
        }
        throw new UnsupportedOperationException("Request type not supported for " + request);
    }

    public static okhttp3.Request buildFormRequest(TextRequest<?> textRequest, Map<String, List<String>> commonHeaders, Map<String, String> params, boolean removeBodyParams) throws UnsupportedEncodingException {
        okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
        requestBuilder.url(textRequest.getUrl());
        // The throwaway build makes okhttp parse the URL string. The HttpUrl builder keeps any
        // query already in the URL and appends after it.
        HttpUrl url = requestBuilder.build().url();
        HttpUrl.Builder httpUrlBuilder = url.newBuilder();
        // With removeBodyParams, keys that also appear in the request's extra headers are deleted
        // from the caller's params map, so such a key reaches the query once, with the
        // extra-header value.
        if (removeBodyParams && params != null) {
            Map<String, String> bodyParams = textRequest.getExtraHeaders();
            if (bodyParams != null && bodyParams.size() > 0) {
                for (java.util.Map.Entry<String, String> entry : bodyParams.entrySet()) {
                    params.remove(entry.getKey());
                }
            }
        }
        if (params != null && params.size() > 0) {
            for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are encoded with the request's encoding first, and
                // addEncodedQueryParameter keeps them as given; URLEncoder turns "a b" into "a+b".
                // Entries with a null key or value are dropped.
                if (!(entry.getKey() == null || entry.getValue() == null)) {
                    httpUrlBuilder.addEncodedQueryParameter(URLEncoder.encode(entry.getKey(), textRequest.getEncoding()), URLEncoder.encode(entry.getValue(), textRequest.getEncoding()));
                }
            }
        }
        // The extra-header map is also written into the query string, after params, with the same
        // encoding and null filtering.
        Map<String, String> extraHeaders = textRequest.getExtraHeaders();
        if (extraHeaders != null && extraHeaders.size() > 0) {
            for (java.util.Map.Entry<String, String> entry : extraHeaders.entrySet()) {
                if (!(entry.getKey() == null || entry.getValue() == null)) {
                    httpUrlBuilder.addEncodedQueryParameter(URLEncoder.encode(entry.getKey(), textRequest.getEncoding()), URLEncoder.encode(entry.getValue(), textRequest.getEncoding()));
                }
            }
        }
        requestBuilder.url(httpUrlBuilder.build());
        requestBuilder.headers(mergeHeaders(commonHeaders, textRequest.getHeaders()));
        requestBuilder.tag(requestIdCounter.getAndIncrement());
        SchemaProvider provider = textRequest.getSchemaProvider();
        if (provider != null) {
            requestBuilder.cacheControl(provider.getCacheControl());
        }
        return requestBuilder.build();
    }

    public static okhttp3.Request buildPlainRequest(EmptyRequest<?> emptyRequest, Map<String, List<String>> commonHeaders) {
        okhttp3.Request.Builder rb = new okhttp3.Request.Builder();
        rb.url(emptyRequest.getUrl());
        rb.get();
        rb.headers(mergeHeaders(commonHeaders, emptyRequest.getHeaders()));
        rb.tag(requestIdCounter.getAndIncrement());
        return rb.build();
    }

    /**
     * Both maps go into one HashMap, extra last, so a name present in both keeps only the extra
     * list. Common {A:[1]} with extra {A:[2,3]} gives A: 2 and A: 3. Keys match by exact case.
     * Null or empty names, lists and values are skipped. Order between names follows HashMap
     * iteration, while values for one name keep their list order.
     */
    public static Headers mergeHeaders(Map<String, List<String>> commonHeaders, Map<String, List<String>> extraHeaders) {
        Map<String, List<String>> mergedHeaders = new HashMap<>();
        if (commonHeaders != null) {
            mergedHeaders.putAll(commonHeaders);
        }
        if (extraHeaders != null) {
            mergedHeaders.putAll(extraHeaders);
        }
        Headers.Builder builder = new Headers.Builder();
        for (java.util.Map.Entry<String, List<String>> entry : mergedHeaders.entrySet()) {
            String name = entry.getKey();
            if (!(name == null || name.isEmpty())) {
                List<String> values = entry.getValue();
                if (!(values == null || values.isEmpty())) {
                    for (String value : values) {
                        if (!(value == null || value.isEmpty())) {
                            builder.add(name, value);
                        }
                    }
                }
            }
        }
        return builder.build();
    }

    public static okhttp3.Request buildBodyRequest(BodyRequest<?> request, Map<String, List<String>> commonHeaders, Map<String, String> params, boolean removeBodyParams) {
        HttpRequestBody body = request.getRequestBody();
        // Only a FormBody gets params merged; any other body is posted unchanged and params is
        // ignored.
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            // Every name already in the form is deleted from the caller's params map, so the
            // form's own value wins and the name is not added twice.
            if (removeBodyParams && params != null) {
                int bodySize = formBody.size();
                for (int i = 0; i < bodySize; i++) {
                    params.remove(formBody.getNameAt(i));
                }
            }
            // The form is rebuilt only when params remain; entries with a null key or value are
            // skipped.
            if (params != null && params.size() > 0) {
                FormBody.Builder bodyBuilder = formBody.newBuilder();
                for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (key != null && value != null) {
                        MediaType mediaType = body.contentType();
                        // Keys and values are encoded with the form's charset (UTF-8 when it has
                        // none) and added as they are when the type is
                        // application/x-www-form-urlencoded; otherwise add encodes them as UTF-8.
                        if (mediaType == null || !TextUtils.equals(mediaType.type(), "application") || !TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded")) {
                            bodyBuilder.add(key, value);
                        } else {
                            Charset charset = mediaType.charset();
                            bodyBuilder.addEncoded(UrlEncoder.encodeWithCharset(key, charset), UrlEncoder.encodeWithCharset(value, charset));
                        }
                    }
                }
                body = bodyBuilder.build();
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(request.getUrl());
        // Every body request is sent as POST, whatever the body type.
        builder.post(body);
        builder.headers(mergeHeaders(commonHeaders, request.getHeaders()));
        builder.tag(requestIdCounter.getAndIncrement());
        return builder.build();
    }
}
