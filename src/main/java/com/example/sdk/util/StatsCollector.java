package com.example.sdk.util;

import net.syrovel.TrafficMonitor;
import net.syrovel.TrafficStatsCallback;

/**
 * RequestClient's traffic statistics: a TrafficMonitor, which a TrafficInterceptor on the client's
 * interceptors feeds. record completes the report held for the request's tag with the parsed
 * length.
 */
public class StatsCollector extends TrafficMonitor {

    public StatsCollector(TrafficStatsCallback callback) {
        super(callback);
    }

    public void record(Long tag, long length) {
        completePendingCallback(tag, length);
    }

    public void collect(long start, long end) {
        throw new NullPointerException();
    }
}
