package com.seltalor.audio.sleeptracker.recorder.callback;

import com.baidu.protect.sdk.A;

public class LogUtil {
    /**
     * Static, so one setting covers every logD caller in the process.
     */
    public static boolean showLog;

    public static void logD(String tag, String msg) {
        A.V(-15903, null, tag, msg);
    }
    public static void logD(String msg) {
        A.V(-15904, null, msg);
    }
}
