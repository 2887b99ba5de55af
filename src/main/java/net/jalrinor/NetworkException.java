/*
 * Base network failure carrying an error code that defaults to 10000. getMessage prefers the
 * explicit message, then the cause's message, then a fixed fallback text.
 */
package net.jalrinor;

public class NetworkException extends Exception {
    public int errorCode = 10000;
    public String message = null;

    public NetworkException() {
    }

    public NetworkException(String message) {
        super(message);
        this.message = message;
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

    public NetworkException(int errorCode, String message) {
        super(message);
        this.message = message;
        this.errorCode = errorCode;
    }

    public int getErrorCode(){
        return errorCode;
    }

    /**
     * The cause-only constructor leaves message null, so a wrapped exception reports its cause's
     * own message rather than the cause's toString.
     */
    public String getMessage() {
        if (message != null) {
            return message;
        }
        else {
            Throwable th = this.getCause();
            if (th != null) {
                return th.getMessage();
            }
            else {
                return "你的网络异常，请查看或重试";
            }
        }
    }

}
