/*
 * Built by ExceptionMapper for an UnknownHostException cause; its error code is fixed at 10005.
 */
package net.jalrinor;

public class HostResolveException extends NetworkException {

    public HostResolveException(Throwable cause) {
        super(cause);
    }

    public int getErrorCode() {
        return 10005;
    }


}
