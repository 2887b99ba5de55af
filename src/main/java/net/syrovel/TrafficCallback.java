package net.syrovel;

/**
 * Callback that receives an error code for a URL.
 */
public interface TrafficCallback {
    void onTraffic(String url, int errorCode);
}
