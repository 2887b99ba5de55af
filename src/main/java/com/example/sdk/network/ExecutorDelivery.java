/*
 * Moves request outcomes onto the thread of an Android Handler: every delivery becomes a
 * DeliveryRunnable passed to an Executor that only calls handler.post. Errors are first wrapped
 * with Result.error, so both paths share one runnable. That runnable calls the request's success
 * or error method, then clearListener, then the optional callback.
 */
package com.example.sdk.network;

import android.os.Handler;

import app.net.http.Request;
import app.net.http.Result;
import com.example.sdk.error.BaseException;

import java.util.concurrent.Executor;

public class ExecutorDelivery implements ResponseDelivery {

    public final Executor executor;

    public ExecutorDelivery(Handler handler) {
        // Nothing runs on the caller's thread; each command waits in the Handler's queue.
        executor = new Executor() {

            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    @Override
    public void postResponse(Request<?> request, Result<?> response) {
        postResponseWithCallback(request, response, null);
    }

    @Override
    public void deliverError(Request<?> request, BaseException error) {
        Result<?> result = Result.error(error);
        executor.execute(new DeliveryRunnable(request, result, null));
    }

    public void postResponseWithCallback(Request<?> request, Result<?> response, Runnable callback) {
        executor.execute(new DeliveryRunnable(request, response, callback));
    }

    public static class DeliveryRunnable implements Runnable {
        public final Request request;
        public final Result response;
        public final Runnable callback;

        public DeliveryRunnable(Request request, Result response, Runnable callback) {
            this.request = request;
            this.response = response;
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            if (response.isSuccess()) {
                request.deliverResponse(response.getValue());
            } else {
                request.deliverError(response.getError());
            }

            // Runs after either outcome, so the listener is dropped only once it has been called;
            // the callback then runs last.
            request.clearListener();

            if (callback != null) {
                callback.run();
            }
        }
    }
}
