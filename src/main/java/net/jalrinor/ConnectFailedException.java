/*
 * Connection failure mapped from ConnectException; its error code is fixed at 10001.
 */
package net.jalrinor;

public class ConnectFailedException extends NetworkException {
    public ConnectFailedException(Throwable cause) {
        super(cause);
    }
    public int getErrorCode() {
        return 10001;
    }
}
