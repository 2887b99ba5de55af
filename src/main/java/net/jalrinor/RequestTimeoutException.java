/*
 * Built by ExceptionMapper for a SocketTimeoutException cause; code fixed at 10002.
 */
package net.jalrinor;

public class RequestTimeoutException extends NetworkException {
    public RequestTimeoutException(Throwable cause) {
        super(cause);
    }
    public int getErrorCode() {
        return 10002;
    }
}
