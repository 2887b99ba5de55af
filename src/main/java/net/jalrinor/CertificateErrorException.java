package net.jalrinor;

/**
 * The code is held in errorCode2 rather than the inherited errorCode field. It is 0 until
 * setErrorCode is called.
 */
public class CertificateErrorException extends NetworkException {
    public int errorCode2;

    public CertificateErrorException(Throwable cause) {
        super(cause);
    }

    public int getErrorCode() {
        return errorCode2;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode2 = errorCode;
    }
}
