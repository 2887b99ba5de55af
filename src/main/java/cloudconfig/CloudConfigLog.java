/*
 * Thin gate over android.util.Log under a single tag; every method returns silently while enabled
 * is false.
 */
package cloudconfig;

import android.util.Log;

public final class CloudConfigLog {
    private static final String TAG = "CloudConfig";
    /**
     * Read from CloudConfigManager once, when the class initialises; later changes go through this
     * public field.
     */
    public static boolean enabled = CloudConfigManager.isLogEnabled();

    public static void debug(String msg) {
        if (!enabled) {
            return;
        }
        Log.d(TAG, msg);
    }

    public static void logException(Exception e) {
        if (!enabled) {
            return;
        }
        Log.e(TAG, "", e);
    }

    public static void error(String msg) {
        if (!enabled) {
            return;
        }
        Log.e(TAG, msg);
    }

    public static void warn(String msg) {
        if (!enabled) {
            return;
        }
        Log.w(TAG, msg);
    }
}
