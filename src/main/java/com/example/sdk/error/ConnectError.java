/*
 * Wraps the cause that ErrorMapper classifies as a ConnectException; getCode reports 10001.
 */
package com.example.sdk.error;

/**
 * 网络不通
 */

public class ConnectError extends BaseException {

    public ConnectError(Throwable throwable) {
        super(throwable);
    }

    @Override
    public int getCode() {
        return 10001;
    }
}
