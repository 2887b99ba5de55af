/*
 * Every method checks enabled at call time, so setDebugEnabled affects all later calls. info,
 * error and the one-argument logException log under the fixed tag "DebugLog"; the other methods
 * take the caller's tag.
 */
package app.core.debug;

import android.util.Log;

/**
 * Debug logging to logcat, shared by the whole app; silent until setDebugEnabled(true).
 */
public final class DebugLog {
    private static final String TAG = "DebugLog";
    /**
     * The field is public and non-final, so code may also set enabled directly; setDebugEnabled
     * keeps debug equal to it.
     */
    public static boolean enabled;
    public static boolean debug;

    private DebugLog() {
    }

    public static void setDebugEnabled(boolean enable) {
        enabled = enable;
        debug = enable;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }

    public static void logException(Throwable e) {
        logException(TAG, e);
    }

    public static void logException(String tag, Throwable e) {
        if (enabled) {
            // The message is empty because the throwable's stack trace carries the content.
            Log.e(tag, "", e);
        }
    }
}
