/*
 * Builds one OkHttpClient from the constructor's options and runs each Request through it
 * synchronously. performRequest converts the app Request with RequestBuilder, using the stored
 * headers, default params and body flag. It copies the built request's tag back as the request id,
 * executes the call, and copies the status, headers and body stream into an HttpResponse. Any
 * failure along that path is reported and turned into a NetworkException subclass by
 * ExceptionMapper.
 */
package net.ixtero;

import app.alreto.ExceptionReporter;
import app.net.utils.RequestBuilder;
import app.network.http.HttpResponse;
import app.network.http.Request;
import net.zalrorix.Dns;
import net.jalrinor.ExceptionMapper;
import net.jalrinor.NetworkException;

import java.io.File;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpNetwork implements Network {

    public OkHttpClient client;
    public Map<String, List<String>> multiValueHeaders;
    public Map<String, String> defaultParams;
    public boolean removeBodyParams;

    /**
     * Each optional part is skipped when null (or, for the interceptor lists, empty), leaving
     * OkHttp's default; the three timeouts are always applied and read as milliseconds, where
     * OkHttp takes 0 as no timeout.
     */
    public OkHttpNetwork(final Dns dns, List<Interceptor> interceptorList, List<Interceptor> networkInterceptorList,
                         long connectTimeout, long readTimeout, long writeTimeout, File cacheDir,
                         long cacheSize, Map<String, List<String>> multiValueHeaders,
                         Map<String, String> defaultParams, HostnameVerifier hostnameVerifier,
                         SSLSocketFactory sslSocketFactory, X509TrustManager x509TrustManager,
                         boolean removeBodyParams) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (interceptorList != null && !interceptorList.isEmpty()) {
            for (Interceptor interceptor : interceptorList) {
                clientBuilder.addInterceptor(interceptor);
            }
        }
        if (networkInterceptorList != null && !networkInterceptorList.isEmpty()) {
            for (Interceptor networkInterceptor : networkInterceptorList) {
                clientBuilder.addNetworkInterceptor(networkInterceptor);
            }
        }
        if (dns != null) {
            // Adapts the app Dns to OkHttp's interface; the lookup list is returned unchanged.
            clientBuilder.dns(new okhttp3.Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) {
                    return dns.lookup(hostname);
                }
            });
        }
        clientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        if (cacheDir != null) {
            clientBuilder.cache(new Cache(cacheDir, cacheSize));
        }
        if (hostnameVerifier != null) {
            clientBuilder.hostnameVerifier(hostnameVerifier);
        }
        // A custom socket factory is used only when its trust manager is also given; one without
        // the other is ignored.
        if (sslSocketFactory != null && x509TrustManager != null) {
            clientBuilder.sslSocketFactory(sslSocketFactory, x509TrustManager);
        }

        this.client = clientBuilder.build();
        // The maps are kept by reference and passed to RequestBuilder on every request.
        this.multiValueHeaders = multiValueHeaders;
        this.defaultParams = defaultParams;
        this.removeBodyParams = removeBodyParams;
    }

    public HttpResponse performRequest(Request<?> request) throws NetworkException {
        try {
            okhttp3.Request okRequest = RequestBuilder.buildRequest(request,
                    multiValueHeaders,
                    defaultParams,
                    removeBodyParams);

            // The cast expects RequestBuilder to tag the request with a Long; any other tag type
            // fails here and lands in the catch.
            Long requestId = (Long) okRequest.tag();
            request.setRequestId(requestId);

            // execute blocks until the response headers arrive; HTTP error statuses come back as
            // ordinary responses, not exceptions.
            Response okResponse = client.newCall(okRequest).execute();
            return toResponse(okResponse);
        } catch (Exception e) {
            ExceptionReporter.reportException(e, "com/baidu/global/android/network/core/OkHttpNetwork", "performRequest");
            throw new ExceptionMapper(e).toNetworkException();
        }
    }

    /**
     * Headers are flattened to one value per name: response.header returns the last value, so
     * repeated headers keep only the last one. The body is passed on as an open stream, so the
     * response is not closed here.
     */
    public final HttpResponse toResponse(Response response){
        Map<String, String> headers = new HashMap<>();
        for(String name : response.headers().names()){
            headers.put(name, response.header(name));
        }
        return new HttpResponse(response.code(), response.body().byteStream(), headers);
    }
}
