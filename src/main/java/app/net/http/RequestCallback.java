/*
 * Receives a stack's outcome, either a raw HttpResponse or a BaseException.
 */
package app.net.http;

import com.example.sdk.error.BaseException;

public interface RequestCallback {
    public void onError(BaseException exception);
    public void onResponse(HttpResponse response);
}
