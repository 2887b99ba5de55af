/*
 * Base of the SDK's errors, carrying an int code and a message; getCode gives 10000 unless the
 * two-argument constructor or a subclass override sets another. getMessage prefers the stored
 * message, then the cause's message, then fixed text.
 */
package com.example.sdk.error;

/**
 * 整体错误规范
 * 	   - 通用错误：1 开头
 */
public class BaseException extends Exception {

    /**
     * 错误码
     */
    public int code = 10000;

    /**
     * 用户自定义错误消息
     * 如果没有设置该变量的话则取 cause 的异常提示信息
     */
    public String message = null;

    public BaseException() {
    }

    public BaseException(Throwable throwable) {
        super(throwable);
    }

    public BaseException(int code, String message) {
        super(message);
        this.message = message;
        this.code = code;
    }

    /**
     * Sets only the message, so the code stays 10000.
     */
    public BaseException(String message) {
        super(message);
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        if (message != null) {
            return message;
        }

        if (getCause() != null) {
            return getCause().getMessage();
        }

        return "你的网络异常，请查看或重试";
    }

}
