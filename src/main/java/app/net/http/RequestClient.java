/*
 * Builds one OkHttpStack from the Builder's settings and a delivery bound to the main looper, then
 * sends requests through them. execute sends synchronously and returns the Result. enqueue sends
 * asynchronously, parses the response in the stack's callback and hands the result or the error to
 * delivery. Before sending, both attach the client's cookieJar and statistics to the request,
 * because parseNetworkResponse reads them. Both also report unknown-host errors to requestListener
 * and SSL certificate errors to failureListener before returning or delivering the error.
 */
package app.net.http;

import android.os.Handler;
import android.os.Looper;

import com.example.sdk.network.ExecutorDelivery;
import com.example.sdk.network.HttpStack;
import com.example.sdk.network.OkHttpStack;
import com.example.sdk.network.ResponseDelivery;
import com.example.sdk.error.BaseException;
import com.example.sdk.error.SslCertificateError;
import com.example.sdk.error.UnknownHostError;
import com.example.sdk.util.LogListener;
import com.example.sdk.util.Settings;
import com.example.sdk.util.StatsCollector;
import com.example.sdk.util.StatusListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;

/* 
 * 网络访问体系
 *
 * 主型号使用 {@link Request}，其他网络辅助型号均与其有关。
 * 如错误领域，异步/同步分派等。
 */
public class RequestClient {

    /**
     * Uses Builder defaults: timeouts of 10000, no cache directory, cache size 0, retry on
     * connection failure, and empty interceptor lists, headers and params.
     */
    @Deprecated
    public RequestClient() {
        this(new Builder());
    }

    public static RequestClient instance;

    /**
     * Builds the shared client with default settings on first use. The field is public, so callers
     * can also replace it.
     */
    public static RequestClient getInstance() {
        if (instance == null) {
            instance = new RequestClient();
        }
        return instance;
    }

    public final long connectTimeout;
    public final long readTimeout;
    public final long writeTimeout;
    public final LogListener requestListener;
    public final StatusListener failureListener;
    public final File cacheDirectory;
    public final long cacheSize;
    public final List<Interceptor> interceptors;
    public final List<Interceptor> networkInterceptors;
    public final Map<String, List<String>> defaultHeaders;
    public final Map<String, String> defaultParams;
    public final StatsCollector statistics;
    public final Settings cookieJar;
    public final boolean retryOnConnectionFailure;
    public final HostnameVerifier hostnameVerifier;
    public final SSLSocketFactory sslSocketFactory;
    public final X509TrustManager trustManager;

    /**
     * 网络层.
     */
    public HttpStack httpStack;

    /**
     * 响应分发器，在主线程回调
     */
    public ResponseDelivery delivery;
    
    /**
     * The list and map fields share the builder's own objects, because they are read from the
     * builder directly. Changes made to the builder later show through here.
     */
    public RequestClient(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
        cacheDirectory = builder.cacheDirectory;
        cacheSize = builder.cacheSize;
        interceptors = builder.interceptors;
        networkInterceptors = builder.networkInterceptors;
        defaultHeaders = builder.defaultHeaders;
        defaultParams = builder.defaultParams;
        cookieJar = builder.cookieJar;
        requestListener = builder.requestListener;
        failureListener = builder.failureListener;
        statistics = builder.statistics;
        hostnameVerifier = builder.hostnameVerifier;
        sslSocketFactory = builder.sslSocketFactory;
        trustManager = builder.trustManager;
        retryOnConnectionFailure = builder.retryOnConnectionFailure;

        // The stack receives the same list and map objects as the builder and this client.
        httpStack = new OkHttpStack(
                null,
                interceptors,
                networkInterceptors,
                connectTimeout,
                readTimeout,
                writeTimeout,
                cacheDirectory,
                cacheSize,
                defaultHeaders,
                defaultParams,
                hostnameVerifier,
                sslSocketFactory,
                trustManager,
                retryOnConnectionFailure);

        // Using getMainLooper lets the client be built on any thread while delivery still targets
        // the main thread.
        delivery = new ExecutorDelivery(new Handler(Looper.getMainLooper()));
    }

    public <T> Result<T> execute(Request<T> request) {

        // httpStack is set in the constructor, so it is null here only if the public field was
        // cleared afterwards.
        if (httpStack == null) {
            return Result.error(
                    new BaseException("Network must be init before using."));
        }

        // These overwrite whatever the request held before, and must be set before
        // parseNetworkResponse runs.
        request.cachePolicy = this.cookieJar;
        request.statistics = this.statistics;
        try {
            // Only a BaseException thrown by the stack is caught here. Parse and server errors
            // already come back inside the Result, and other runtime exceptions propagate to the
            // caller.
            HttpResponse response = httpStack.sendSync(request);
            return request.parseNetworkResponse(response);
        } catch (BaseException exception) {
            // At most one listener is told, and the error is returned in either case.
            if (exception instanceof UnknownHostError && requestListener != null) {
                requestListener.onMessage(request.getUrl());
            } else if (exception instanceof SslCertificateError && failureListener != null) {
                failureListener.onStatus(request.getUrl(), exception.getCode());
            }
            return Result.error(exception);
        }
    }

    public <T> void enqueue(final Request<T> request) {

        if (httpStack == null) {
            // This error is delivered directly on the caller's thread, not through delivery.
            request.deliverError(
                    new BaseException("Network must be init before using."));
            return;
        }

        request.cachePolicy = this.cookieJar;
        request.statistics = this.statistics;

        httpStack.sendAsync(request, new RequestCallback() {

            @Override
            public void onResponse(HttpResponse response) {

                // Parsing runs on whatever thread the stack uses for this callback, before
                // anything is posted.
                Result<T> result = request.parseNetworkResponse(response);

                // The whole Result, whether it holds a value or an error, goes to postResponse.
                delivery.postResponse(request, result);
            }

            @Override
            public void onError(BaseException exception) {

                if (exception instanceof UnknownHostError && requestListener != null) {
                    requestListener.onMessage(request.getUrl());
                } else if (exception instanceof SslCertificateError && failureListener != null) {
                    failureListener.onStatus(request.getUrl(), exception.getCode());
                }

                delivery.deliverError(request, exception);
            }
        });
    }

    /**
     * Settings are public fields that callers assign directly before passing the builder to the
     * RequestClient constructor.
     */
    public static final class Builder {

        public long connectTimeout = 10000;
        public long readTimeout = 10000;
        public long writeTimeout = 10000;
        public File cacheDirectory;
        public long cacheSize;
        public LogListener requestListener;
        public StatusListener failureListener;
        public StatsCollector statistics;
        /**
         * The lists are final, so callers add to them instead of replacing them, and the client
         * shares these same objects.
         */
        public final List<Interceptor> interceptors = new ArrayList<>();
        public final List<Interceptor> networkInterceptors = new ArrayList<>();
        public Map<String, List<String>> defaultHeaders = new HashMap<>();
        public Map<String, String> defaultParams = new HashMap<>();
        public Settings cookieJar;

        public boolean retryOnConnectionFailure = true;

        public HostnameVerifier hostnameVerifier;
        public SSLSocketFactory sslSocketFactory;

        public X509TrustManager trustManager;

        @Deprecated
        public Builder () {
            /* No-Op */
        }

    }

}
