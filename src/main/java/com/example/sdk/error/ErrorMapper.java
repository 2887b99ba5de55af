/*
 * Turns an exception from a request into one of the SDK's BaseException types. It walks the cause
 * chain, keeping only throwables whose classes are in java. or javax. packages. From that chain it
 * picks the deepest classified cause, or else the last link. It then maps that cause's type to an
 * error with a fixed code. Anything unclassified becomes a plain BaseException around that cause.
 */
package com.example.sdk.error;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.util.ArrayList;
import java.util.List;

public class ErrorMapper {

    public Exception exception;

    public ErrorMapper(Exception ex) {
        this.exception = ex;
    }

    public final Throwable findRootCause(Throwable throwable) {
        List<Throwable> causes = getCauseChain(throwable);
        return causes.isEmpty() ? null : causes.get(causes.size() - 1);
    }

    public final List<Throwable> getCauseChain(Throwable throwable) {
        List<Throwable> causes = new ArrayList<Throwable>();
        // The walk stops at a null cause, at a repeat (so a cycle a→b→a yields [a, b]) or at the
        // first class outside the JDK, which is left out with everything below it. If the starting
        // throwable is itself outside the JDK, the list is empty.
        for (
                Throwable current = throwable; current != null && !causes.contains(current) && isJdkThrowable(current); current = current
                .getCause()) {
            causes.add(current);
        }

        return causes;
    }

    public final boolean isJdkThrowable(Throwable throwable) {
        if (throwable == null) return false;

        String name = throwable.getClass().getName();
        if (name == null) return false;

        return (name.startsWith("java.")) || name.startsWith("javax.");
    }

    public BaseException toBaseException() {
        Throwable rootCause = findRootCause(exception);
        // The deepest cause of a classified type decides: a read timeout, for one, is a
        // SocketTimeoutException caused by the socket that the timeout closed.
        for (Throwable cause : getCauseChain(exception)) {
            if (cause instanceof UnknownHostException || cause instanceof ConnectException
                    || cause instanceof SocketTimeoutException || cause instanceof CertificateException) {
                rootCause = cause;
            }
        }
        if (rootCause instanceof UnknownHostException) {
            return new UnknownHostError(rootCause);

        } else if (rootCause instanceof ConnectException) {
            return new ConnectError(rootCause);

        } else if (rootCause instanceof SocketTimeoutException) {
            return new TimeoutError(rootCause);

        } else if (rootCause instanceof CertificateExpiredException) {
            // This branch must come before the general certificate check, because
            // CertificateExpiredException extends CertificateException and would otherwise get
            // 10010.
            SslCertificateError error = new SslCertificateError(rootCause);
            error.setErrorCode(10011);
            return error;

        } else if (rootCause instanceof CertificateException) {
            SslCertificateError error = new SslCertificateError(rootCause);
            error.setErrorCode(10010);
            return error;
        } else {
            // For example, a chain holding only a plain IOException is wrapped here and keeps code
            // 10000.
            return new BaseException(rootCause);
        }
    }

}
