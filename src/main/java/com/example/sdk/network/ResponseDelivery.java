/*
 * Delivers a Request's Result or BaseException; ExecutorDelivery posts both to a Handler's thread.
 */
package com.example.sdk.network;

import app.net.http.Request;
import app.net.http.Result;
import com.example.sdk.error.BaseException;

public interface ResponseDelivery {
    void postResponse(Request<?> request, Result<?> response);
    void deliverError(Request<?> request, BaseException error);
}
