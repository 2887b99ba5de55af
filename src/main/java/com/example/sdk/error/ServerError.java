package com.example.sdk.error;

/**
 * 服务端数据异常
 */

public class ServerError extends BaseException {

    public int serverCode;
    public String serverMessage;

    /**
     * No cause is set; a null serverMessage falls back to fixed text.
     */
    public ServerError(int code, String serverMessage) {
        this.serverCode = code;
        this.serverMessage = serverMessage;
    }

    @Override
    public int getCode() {
        return serverCode;
    }

    @Override
    public String getMessage() {
        return serverMessage == null ? "服务端返回失败" : serverMessage;
    }

}
