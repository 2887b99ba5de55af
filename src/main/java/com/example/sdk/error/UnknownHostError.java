/*
 * Wraps the cause that ErrorMapper classifies as an UnknownHostException; getCode reports 10005.
 */
package com.example.sdk.error;

/**
 * 未知主机（常见于 DNS 解析失败）
 */

public class UnknownHostError extends BaseException {

    public UnknownHostError(Throwable throwable) {
        super(throwable);
    }

    @Override
    public int getCode() {
        return 10005;
    }
}
