package com.seltalor.audio.sleeptracker.recorder.callback;

import com.seltalor.audio.sleeptracker.TrackerReport;

/**
 * Runnable holding its four inputs as final fields, so run can use them on whatever thread
 * executes it.
 */
public class AudioClipUtil$1 implements Runnable {
    public final JavaNativeUtil val$trackerUtil;
    public final TrackerReport val$trackerReport;
    public final String val$filePath;
    public final AudioClipCallback val$audioClipCallback;

    /**
     * Only stores the arguments; nothing is checked for null here.
     */
    public AudioClipUtil$1(JavaNativeUtil trackerUtil, TrackerReport trackerReport, String filePath, AudioClipCallback audioClipCallback) {
        val$trackerUtil = trackerUtil;
        val$trackerReport = trackerReport;
        val$filePath = filePath;
        val$audioClipCallback = audioClipCallback;
    }

    @Override
    public void run() {
        AudioClipUtil.access$000(val$trackerUtil, val$trackerReport, val$filePath);
        if (val$audioClipCallback != null) {
            val$audioClipCallback.onClipFinished(val$trackerReport);
        }
    }
}
