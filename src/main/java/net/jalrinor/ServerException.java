/*
 * Failure reported by the server: its code becomes getErrorCode, and its message is used unless
 * null, when a fixed default applies.
 */
package net.jalrinor;

public class ServerException extends NetworkException {
    public int code;
    public String serverMessage;
    public ServerException(int code, String serverMessage){
        this.code = code;
        this.serverMessage = serverMessage;
    }

    public int getErrorCode(){
        return code;
    }

    public String getMessage() {
        return serverMessage == null ? "服务端返回失败" : serverMessage;
    }
}
