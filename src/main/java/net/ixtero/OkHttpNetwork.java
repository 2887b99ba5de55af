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

import k.b0;
import k.c_2;
import k.o;
import k.t;
import k.w;
import k.z;

public class OkHttpNetwork implements Network {

    public w client;
    public Map<String, List<String>> multiValueHeaders;
    public Map<String, String> headers;
    public boolean debugEnabled;

    /**
     * Null or empty arguments are skipped and leave the builder's defaults in place. All three
     * timeouts are taken in milliseconds.
     */
    public OkHttpNetwork(final Dns dns, List<t> interceptorList, List<t> networkInterceptorList,
                         long connectTimeout, long readTimeout, long writeTimeout, File cacheDir,
                         long cacheSize, Map<String, List<String>> multiValueHeaders,
                         Map<String, String> headers, HostnameVerifier hostnameVerifier,
                         SSLSocketFactory sslSocketFactory, X509TrustManager x509TrustManager,
                         boolean debugEnabled) {
        w.b_2 clientBuilder = new w.b_2();
        if (interceptorList != null && !interceptorList.isEmpty()) {
            for (t interceptor : interceptorList) {
                clientBuilder.a(interceptor);
            }
        }
        if (networkInterceptorList != null && !networkInterceptorList.isEmpty()) {
            for (t networkInterceptor : networkInterceptorList) {
                clientBuilder.b(networkInterceptor);
            }
        }
        // The given Dns is wrapped so every hostname lookup is delegated to it.
        if (dns != null) {
            clientBuilder.g(new o() {
                @Override
                public List<InetAddress> a(String hostname) {
                    return dns.lookup(hostname);
                }
            });
        }
        clientBuilder.f(connectTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.i(readTimeout, TimeUnit.MILLISECONDS);
        clientBuilder.k(writeTimeout, TimeUnit.MILLISECONDS);
        // cacheSize is only used when cacheDir is non-null.
        if (cacheDir != null) {
            clientBuilder.d(new c_2(cacheDir, cacheSize));
        }
        if (hostnameVerifier != null) {
            clientBuilder.h(hostnameVerifier);
        }
        // Both must be present. A factory without a trust manager, or the reverse, is ignored.
        if (sslSocketFactory != null && x509TrustManager != null) {
            clientBuilder.j(sslSocketFactory, x509TrustManager);
        }

        this.client = clientBuilder.c();
        // The header maps are kept by reference and passed to RequestBuilder on every request.
        this.multiValueHeaders = multiValueHeaders;
        this.headers = headers;
        this.debugEnabled = debugEnabled;
    }

    /**
     * Every exception, including one thrown while building the request, is reported and then
     * mapped through ExceptionMapper.
     */
    public HttpResponse performRequest(Request<?> request) throws NetworkException {
        try {
            z okRequest = RequestBuilder.buildRequest(request,
                    multiValueHeaders,
                    headers,
                    debugEnabled);

            // The id is stored on the request before the call runs, so it is set even when the
            // call then fails.
            Long requestId = (Long) okRequest.i();
            request.setRequestId(requestId);

            b0 okResponse = client.y(okRequest).k();
            return toResponse(okResponse);
        } catch (Exception e) {
            ExceptionReporter.reportException(e, "com/baidu/global/android/network/core/OkHttpNetwork", "performRequest");
            throw new ExceptionMapper(e).toNetworkException();
        }
    }

    /**
     * Keeps one value per header name. Header order is not preserved.
     */
    public final HttpResponse toResponse(b0 response){
        Map<String, String> headers = new HashMap<>();
        for(String name : response.l().f()){
            headers.put(name, response.j(name));
        }
        return new HttpResponse(response.f(), response.a().a(), headers);
    }
}
