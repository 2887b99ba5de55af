package net.jalrinor;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns an exception into a NetworkException subclass, chosen by the deepest JDK throwable of a
 * classified type in its cause chain, or else by the deepest JDK throwable.
 */
public class ExceptionMapper {
    public Exception exception;

    public ExceptionMapper(Exception exception) {
        this.exception = exception;
    }

    /**
     * Returns null when the exception itself is not a java.* or javax.* class. The result is then
     * a plain NetworkException.
     */
    public final Throwable getRootCause(Throwable exception) {
        List<Throwable> causeChain = getCauseChain(exception);
        return causeChain.isEmpty() ? null : causeChain.get(causeChain.size() - 1);
    }

    public final List<Throwable> getCauseChain(Throwable throwable) {
        List<Throwable> causeChain = new ArrayList<Throwable>();
        Throwable t = throwable;
        // The contains check stops a cycle in the cause chain. Following the chain also stops at
        // the first non-JDK throwable.
        while (t != null && !causeChain.contains(t) && isJdkThrowable(t)) {
            causeChain.add(t);
            t = t.getCause();
        }
        return causeChain;
    }

    // Only JDK exception classes (java.* / javax.*) are followed along the cause chain
    public final boolean isJdkThrowable(final Throwable t) {
        if (t == null) {
            return false;
        }
        final String className = t.getClass().getName();
        return className != null && className.startsWith("java.") || className.startsWith("javax.");
    }

    /**
     * CertificateExpiredException must be tested before CertificateException, because it is a
     * subclass and would otherwise get 10010 instead of 10011.
     */
    public NetworkException toNetworkException(){
        Throwable rootCause = getRootCause(exception);
        // The deepest cause of a classified type decides: a read timeout, for one, is a
        // SocketTimeoutException caused by the socket that the timeout closed.
        for (Throwable cause : getCauseChain(exception)) {
            if (cause instanceof UnknownHostException || cause instanceof ConnectException
                    || cause instanceof SocketTimeoutException || cause instanceof CertificateException) {
                rootCause = cause;
            }
        }
        if (rootCause instanceof UnknownHostException) {
            return new HostResolveException(rootCause);
        } else if (rootCause instanceof ConnectException) {
            return new ConnectFailedException(rootCause);
        } else if (rootCause instanceof SocketTimeoutException) {
            return new RequestTimeoutException(rootCause);
        } else if (rootCause instanceof CertificateExpiredException) {
            CertificateErrorException certificateException = new CertificateErrorException(rootCause);
            certificateException.setErrorCode(10011);
            return certificateException;
        } else if (rootCause instanceof CertificateException) {
            CertificateErrorException certificateException = new CertificateErrorException(rootCause);
            certificateException.setErrorCode(10010);
            return certificateException;

        } else {
            return new NetworkException(rootCause);
        }
    }
}
