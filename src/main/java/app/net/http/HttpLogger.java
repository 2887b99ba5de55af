/*
 * Logs under one tag through android.util.Log. debug only prints when verbose logging was enabled
 * for the tag, while the other methods always print.
 */
package app.net.http;

import android.util.Log;

public class HttpLogger {

    public static String tag = "HttpLog";
    /**
     * Read once when the class loads, so changing tag later does not change this flag.
     */
    public static boolean loggable = Log.isLoggable(tag, Log.VERBOSE);

    public static void debug(String content) {
        if (loggable) {
            Log.d(tag, content);
        }
    }

    public static void error(String content) {
        Log.e(tag, content);
    }

    public static void errorWithException(String message, Exception exception) {
        Log.e(tag, message, exception);
    }

    public static void info(String content) {
        Log.i(tag, content);
    }
}
