/*
 * Wraps a cause with code 10003; getMessage puts a fixed heading and a newline before the
 * inherited message.
 */
package com.example.sdk.error;

/**
 * 解析异常，即报文体解析异常
 */

public class ParseError extends BaseException {

    public ParseError(Throwable throwable) {
        super(throwable);
    }

    @Override
    public String getMessage() {
        return "数据解析异常 \n" + super.getMessage();
    }

    @Override
    public int getCode() {
        return 10003;
    }
}
