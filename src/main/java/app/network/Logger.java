/*
 * Logcat wrapper with a fixed tag. Its debug and error output is gated by one static flag that
 * every caller shares through INSTANCE.
 */
package app.network;

import android.util.Log;

public final class Logger {
    public static final Logger INSTANCE = new Logger();
    private static final String LOG_TAG = "CloudConfigPlugin";
    /**
     * Starts false, so nothing is logged until setEnabled(true) is called.
     */
    private static boolean enabled;

    private Logger() {
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void logDebug(String msg) {
        if (enabled) {
            Log.d(LOG_TAG, msg);
        }
    }

    public final void logError(String msg, Exception e) {
        if (enabled) {
            Log.e(LOG_TAG, msg, e);
        }
    }
}
