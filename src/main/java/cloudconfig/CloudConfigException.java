/*
 * Wraps failures of an immediate cloud-config fetch in a checked exception that carries a numeric
 * code. fromException turns the network layer's exception types into codes 10001 through 10006, or
 * -1 for any other type. The helper passes that code to RequestListener.onRequestFinish, where
 * only 200 means success.
 */
package cloudconfig;

import net.jalrinor.CertificateErrorException;
import net.jalrinor.ConnectFailedException;
import net.jalrinor.DataParseException;
import net.jalrinor.HostResolveException;
import net.jalrinor.NetworkException;
import net.jalrinor.RequestTimeoutException;
import net.jalrinor.ServerException;

/**
 * 即时获取云控数据时出现的异常
 */
public class CloudConfigException extends Exception {
    /**
     * Set once per instance; fromException shows the values it can take.
     */
    public final int errorCode;

    public CloudConfigException(int errCode, String errMsg) {
        super(errMsg);
        errorCode = errCode;
    }

    /**
     * The checks run in order and the first matching type wins, so if one of these types extends
     * another, its position decides the code.
     */
    public static CloudConfigException fromException(NetworkException networkException) {
        String msg = networkException.getMessage();
        if (networkException instanceof ConnectFailedException) {
            return new CloudConfigException(10001, msg);
        }
        if (networkException instanceof CertificateErrorException) {
            return new CloudConfigException(10002, msg);
        }
        if (networkException instanceof RequestTimeoutException) {
            return new CloudConfigException(10003, msg);
        }
        if (networkException instanceof ServerException) {
            return new CloudConfigException(10004, msg);
        }
        if (networkException instanceof HostResolveException) {
            return new CloudConfigException(10005, msg);
        }
        if (networkException instanceof DataParseException) {
            return new CloudConfigException(10006, msg);
        }
        return new CloudConfigException(-1, msg);
    }
}
