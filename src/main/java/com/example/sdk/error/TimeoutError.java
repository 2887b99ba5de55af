/*
 * Wraps the cause that ErrorMapper classifies as a SocketTimeoutException; getCode reports 10002.
 */
package com.example.sdk.error;

/**
 * 请求超时
 */

public class TimeoutError extends BaseException {

    public TimeoutError(Throwable throwable) {
        super(throwable);
    }

    @Override
    public int getCode() {
        return 10002;
    }
}
