/*
 * Sends a Request either asynchronously, reporting through a RequestCallback, or synchronously,
 * returning the HttpResponse or throwing BaseException.
 */
package com.example.sdk.network;

import app.net.http.HttpResponse;
import app.net.http.Request;
import app.net.http.RequestCallback;
import com.example.sdk.error.BaseException;

public interface HttpStack {
    void sendAsync(Request<?> request, RequestCallback callback);

    HttpResponse sendSync(Request<?> request) throws BaseException;
}
