package net.jalrinor;

/**
 * The code is held in certificateErrorCode rather than the inherited errorCode field. It is 0 until
 * setErrorCode is called.
 */
public class CertificateErrorException extends NetworkException {
    public int certificateErrorCode;

    public CertificateErrorException(Throwable cause) {
        super(cause);
    }

    public int getErrorCode() {
        return certificateErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.certificateErrorCode = errorCode;
    }
}
