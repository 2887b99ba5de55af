/*
 * Sends requests with OkHttp. The constructor configures the client from the given interceptors,
 * resolver, timeouts, cache and TLS settings. Both send paths build an okhttp3.Request through
 * RequestFactory, copy its tag onto the Request, run the call and convert the reply with
 * toNetworkResponse. Failures become BaseException subclasses through ErrorMapper. The exception
 * is a failure while building or enqueuing the async call, which is wrapped in a plain
 * BaseException.
 */
package com.example.sdk.network;

import app.net.http.HttpLogger;
import app.net.http.HttpResponse;
import app.net.http.Request;
import app.net.http.RequestCallback;
import com.example.sdk.dns.DnsResolver;
import com.example.sdk.error.BaseException;
import com.example.sdk.error.ErrorMapper;
import com.example.sdk.request.RequestFactory;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Builds one OkHttpClient up front; every request shares it with the stored headers, params and
 * removeBodyParams flag.
 */
public class OkHttpStack implements HttpStack {

    public OkHttpClient client;

    /**
     * Header names mapped to one or more values, handed to RequestFactory with every request.
     */
    public Map<String, List<String>> multiHeaders;

    public Map<String, String> defaultParams;

    /**
     * Passed unchanged to RequestFactory together with defaultParams on every request.
     */
    public boolean removeBodyParams;

    public OkHttpStack(DnsResolver dns,
                List<Interceptor> interceptors,
                List<Interceptor> networkInterceptors,
                long connTimeout, long readTimeout, long writeTimeout,
                File cacheDir, long cacheSize,
                Map<String, List<String>> multiHeaders,
                Map<String, String> defaultParams,
                HostnameVerifier hostnameVerifier,
                SSLSocketFactory sslSocketFactory, X509TrustManager trustManager,
                boolean removeBodyParams) {
        //通用
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Application interceptors are added in list order; a null or empty list adds none.
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        // Network interceptors run after the application ones and see each request as it goes over
        // the network.
        if (networkInterceptors != null && !networkInterceptors.isEmpty()) {
            for (Interceptor networkInterceptor : networkInterceptors) {
                builder.addNetworkInterceptor(networkInterceptor);
            }
        }

        // Without a resolver OkHttp keeps its default DNS; the adapter passes each hostname
        // straight through.
        if (dns != null) {
            builder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) {
                    return dns.lookup(hostname);
                }
            });
        }

        // All three timeouts are read as milliseconds, so a connTimeout of 15000 means 15 seconds.
        builder.connectTimeout(connTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);

        // A cache exists only when a directory is given; cacheSize is its limit in bytes.
        if (cacheDir != null) {
            builder.cache(new Cache(cacheDir, cacheSize));
        }

        //HTTPS
        if (hostnameVerifier != null) {
            builder.hostnameVerifier(hostnameVerifier);
        }

        // The socket factory and the trust manager are applied only as a pair; with either null,
        // OkHttp's default TLS setup stays.
        if (sslSocketFactory != null && trustManager != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        }

        this.client = builder.build();

        this.multiHeaders = multiHeaders;
        this.defaultParams = defaultParams;
        this.removeBodyParams = removeBodyParams;
    }

    @Override
    public void sendAsync(Request<?> request, final RequestCallback callback) {
        try {
            final okhttp3.Request raw = RequestFactory.create(request, multiHeaders, defaultParams, removeBodyParams);
            // The tag keys the size statistics, so it is set before the response can be parsed.
            request.setTag((Long) raw.tag());
            Call call = client.newCall(raw);
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    HttpLogger.info("Send request success:" + call.request().url());

                    try {
                        // An exception from the conversion or from the callback's own onResponse
                        // is mapped and sent to onError.
                        callback.onResponse(toNetworkResponse(response));
                    } catch (Exception e) {
                        callback.onError(new ErrorMapper(e).toBaseException());
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    HttpLogger.errorWithException("Send request failure: " + call.request().url(), e);
                    // The IOException is mapped by its cause chain, so an UnknownHostException,
                    // for example, reaches the callback as code 10005.
                    callback.onError(new ErrorMapper(e).toBaseException());
                }
            });
        } catch (Exception e) {
            // Reached when building or enqueuing the call throws; the cause is wrapped without
            // mapping, so its code stays 10000.
            HttpLogger.errorWithException("Send request error:" + request.getUrl(), e);
            callback.onError(new BaseException(e));
        }

    }

    @Override
    public HttpResponse sendSync(Request<?> request) throws BaseException {
        try {
            final okhttp3.Request raw = RequestFactory.create(request, multiHeaders, defaultParams, removeBodyParams);
            request.setTag((Long) raw.tag());
            Call call = client.newCall(raw);

            // Blocks the calling thread until the response arrives or the call fails.
            Response response = call.execute();
            return toNetworkResponse(response);
        } catch (Exception e) {
            // Every exception here, including one from RequestFactory, goes through ErrorMapper,
            // unlike the async path.
            throw new ErrorMapper(e).toBaseException();
        }
    }

    public final HttpResponse toNetworkResponse(Response response) {
        // Each name maps to one value: response.header returns the last one, so a repeated header
        // keeps only its final value.
        Map<String, String> headers = new HashMap<>();

        for (String name : response.headers().names()) {
            headers.put(name, response.header(name));
        }

        // The body is neither read nor closed here; its open stream passes to the HttpResponse.
        return new HttpResponse(response.code(), response.body().byteStream(), headers);
    }
}
