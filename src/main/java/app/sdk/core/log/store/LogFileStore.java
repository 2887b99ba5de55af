/*
 * Adds records to the upload's log files and removes those files. append writes one
 * separator-prefixed record per call and reports success as a boolean instead of throwing.
 */
package app.sdk.core.log.store;

import app.common.IoUtils;
import lib.log.engine.core.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes to the log files that the upload sends.
 */
public final class LogFileStore {

    private LogFileStore() {
    }

    /**
     * Appends the separator, then the bytes, to the end of the file; false when the write fails.
     */
    public static boolean append(String path, byte[] bytes, String separator) {
        FileOutputStream out = null;
        try {
            // Opened in append mode, so existing content stays; the file is created if it is
            // missing.
            out = new FileOutputStream(path, true);
            // The separator goes before each record, so the first record in a new file also starts
            // with it.
            out.write(separator.getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on both success and failure, so the stream is closed on every path.
            IoUtils.closeQuietly(out);
        }
    }

    public static boolean delete(File file) {
        return FileUtils.delete(file);
    }
}
