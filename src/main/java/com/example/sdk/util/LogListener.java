/*
 * Receives one message string per onMessage call.
 */
package com.example.sdk.util;

public interface LogListener {
    void onMessage(String msg);
}
