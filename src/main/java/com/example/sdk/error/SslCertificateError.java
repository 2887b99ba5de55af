/*
 * Certificate failure whose code is whatever setErrorCode stored, 0 until set; ErrorMapper sets
 * 10010 or 10011.
 */
package com.example.sdk.error;

public class SslCertificateError extends BaseException {

    public int errorCode;

    public SslCertificateError(Throwable throwable) {
        super(throwable);
    }

    @Override
    public int getCode() {
        return errorCode;
    }

    public void setErrorCode(int code) {
        this.errorCode = code;
    }
}
