package net.syrovel;

/**
 * Callback that receives a count for a URL.
 */
public interface TrafficCallback {
    void onTraffic(String url, int count);
}
