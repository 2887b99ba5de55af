/*
 * Times each call through the rest of the chain and measures request and response body lengths.
 * When the response length is known, the figures go straight to TrafficMonitor.reportTraffic. When
 * it is unknown, they are parked in the monitor under the request's Long tag, to be completed
 * later with the final byte count.
 */
package net.syrovel;

import app.alreto.ExceptionReporter;
import app.network.http.BaseInterceptor;
import app.network.http.HttpLogger;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class TrafficInterceptor extends BaseInterceptor {

    public final TrafficMonitor monitor;

    public TrafficInterceptor(TrafficMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request okRequest = chain.request();
        final String url = okRequest.url().toString();
        // The measured span covers the rest of the chain up to the response headers, not the later
        // reading of the body.
        long startTime = System.currentTimeMillis();
        Response okResponse = chain.proceed(okRequest);
        long endTime = System.currentTimeMillis();

        long sentBytes = getSentBytes(okRequest);
        long receivedBytes = getReceivedBytes(okResponse);
        // isSuccessful is true for status codes 200 to 299.
        boolean isDataConsumedOnReceivedBytes = okResponse.isSuccessful();
        // contentLength returns -1 when the body length is unknown, for example a chunked
        // response; a missing body gives 0 and is reported at once.
        if (receivedBytes == -1) {
            Long requestId = (Long) okRequest.tag();
            HttpLogger.info("Traffic: Unknown Response Body Length, Pending Callback for Request Id: " + requestId);
            monitor.addPendingCallback(requestId, url, startTime, endTime, sentBytes, receivedBytes, isDataConsumedOnReceivedBytes);
        }
        else {
        monitor.reportTraffic(url, startTime, endTime, sentBytes, receivedBytes, isDataConsumedOnReceivedBytes);}
        return okResponse;
    }

    /**
     * Returns 0 for no body or when contentLength throws, and passes -1 through for an unknown
     * length.
     */
    public final long getReceivedBytes(Response okResponse) {
        long receivedBytes = 0;
        try {
            if (okResponse.body() != null) {
                receivedBytes += okResponse.body().contentLength();
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(e, "com/baidu/global/android/network/monitor/HttpRequestTrafficInterceptor", "getReceivedBytes");
            e.printStackTrace();
        }
        return receivedBytes;
    }

    /**
     * A request body's contentLength may throw IOException; that is reported and counted as 0,
     * while -1 passes through unchanged.
     */
    public final long getSentBytes(Request okRequest) {
        long sentBytes = 0;
        try {
            if (okRequest.body() != null) {
                sentBytes += okRequest.body().contentLength();
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(e, "com/baidu/global/android/network/monitor/HttpRequestTrafficInterceptor", "getSentBytes");
            e.printStackTrace();
        }
        return sentBytes;
    }
}
