/*
 * Each call makes a fresh SharedPreferences read and nothing is cached here, so a value written by
 * the Dart side is seen at the next check. A missing key reads as false.
 */
package app.flutter.log;

import android.content.Context;

/**
 * The switch for performance logging (caught-exception reports). It is kept where the Flutter
 * shared_preferences plugin keeps its values ("flutter." key prefix), so the Dart side can turn it
 * on; it is off until then, and off when there is no context yet.
 */
public final class PerformanceLogSwitch {
    public static final String PREFS_NAME = "FlutterSharedPreferences";
    public static final String KEY = "flutter.performanceLogEnabled";

    private PerformanceLogSwitch() {
    }

    public static boolean isPerformanceLogEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // If the key holds a value that is not a boolean, getBoolean throws ClassCastException.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY, false);
    }
}
