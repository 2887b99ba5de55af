/*
 * Sends debug logs to android.util.Log only while showLog is true; the one-argument form tags them
 * LogUtil.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

import android.util.Log;

public class LogUtil {
    public static boolean showLog;

    public static void logD(String tag, String msg) {
        if (showLog) {
            Log.d(tag, msg);
        }
    }
    public static void logD(String msg) {
        logD(LogUtil.class.getSimpleName(), msg);
    }
}
