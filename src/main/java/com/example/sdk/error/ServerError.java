package com.example.sdk.error;

/**
 * 服务端数据异常
 */

public class ServerError extends BaseException {

    public int code2;
    public String message2;

    /**
     * No cause is set; a null message2 falls back to fixed text.
     */
    public ServerError(int code, String message2) {
        this.code2 = code;
        this.message2 = message2;
    }

    @Override
    public int getCode() {
        return code2;
    }

    @Override
    public String getMessage() {
        return message2 == null ? "服务端返回失败" : message2;
    }

}
