package com.seltalor.audio.sleeptracker.recorder.callback;

import com.baidu.protect.sdk.A;
import com.seltalor.audio.sleeptracker.TrackerReport;

public class AudioClipUtil {
    public static void access$000(JavaNativeUtil trackerUtil, TrackerReport trackerReport, String rootPath) {
        A.V(-15905, null, trackerUtil, trackerReport, rootPath);
    }

    /**
     * Parameters are final so the AudioClipUtil$1 task can keep them; Java only lets captured
     * locals be final.
     */
    public static void clipAudio(final JavaNativeUtil trackerUtil, final TrackerReport trackerReport, final String rootPath, final AudioClipCallback audioClipCallback){
        A.V(-15908, null, trackerUtil, trackerReport, rootPath, audioClipCallback);
    }

    /**
     * Takes the same inputs as clipAudio, minus the callback.
     */
    public static void clipAudioInner(JavaNativeUtil trackerUtil, TrackerReport trackerReport, String rootPath){
        A.V(-15907, null, trackerUtil, trackerReport, rootPath);
    }
}
