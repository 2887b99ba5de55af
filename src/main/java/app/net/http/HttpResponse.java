/*
 * Holds a status code, headers and an unread body stream. readBody drains the stream into a byte
 * array and then closes it, so the body can be read only once. Read failures, including checked
 * IOException, pass out unwrapped through sneakyThrow.
 */
package app.net.http;

import app.common.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

public final class HttpResponse {
    public final int statusCode;
    public final InputStream bodyStream;
    public final Map<String, String> headers;

    public HttpResponse(int statusCode, InputStream bodyStream, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.bodyStream = bodyStream;
        this.headers = headers;
    }

    /**
     * The stream is closed even if reading fails, so a second call reads from a closed stream.
     */
    public byte[] readBody() {
        try {
            return readStream(bodyStream);
        } finally {
            IoUtils.closeQuietly(bodyStream);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccessful() {
        // Example: 204 counts as success, while 199 and 304 do not.
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. It does not close the stream
     * itself.
     */
    public final byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int value;
        byte[] bytes = new byte[1024];
        try {
            while((value = inputStream.read(bytes)) != -1) {
                buffer.write(bytes, 0, value);
            }
            buffer.flush();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        return buffer.toByteArray();
    }

    // 不经包装地重新抛出原异常（包括受检异常）
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // The cast is to an erased type parameter, so it never fails at runtime and the original
        // throwable is thrown unchanged.
        throw (E) throwable;
    }
}
