/*
 * Keeps the application context from init so that getId can name the package when a caller passes
 * none; getId(null) before init throws NullPointerException.
 */
package lib.app.stats.core.env.info;

import android.content.Context;

/**
 * The app's identity for stats: its package name.
 */
public final class AppInfo {
    private static Context appContext;

    private AppInfo() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The app's id for stats; with a null context, the one given to init.
     */
    public static String getId(Context context) {
        return (context != null ? context : appContext).getPackageName();
    }
}
