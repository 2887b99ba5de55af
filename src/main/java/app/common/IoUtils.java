/*
 * A null argument returns at once, and any Exception from close() is swallowed while Errors still
 * propagate.
 */
package app.common;

import java.io.Closeable;

public final class IoUtils {
    private IoUtils() {
    }

    /** Closes the stream, if any, and ignores a failure to close it. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
