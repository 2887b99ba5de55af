/*
 * Receives a URL together with an integer code per call.
 */
package com.example.sdk.util;

public interface StatusListener {
    void onStatus(String url, int code);
}
