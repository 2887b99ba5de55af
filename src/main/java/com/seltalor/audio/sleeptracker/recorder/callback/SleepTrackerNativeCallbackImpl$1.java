package com.seltalor.audio.sleeptracker.recorder.callback;

import com.seltalor.audio.sleeptracker.TrackerReport;

/**
 * Tied to one SleepTrackerNativeCallbackImpl through the final this$0 field.
 */
public class SleepTrackerNativeCallbackImpl$1 implements AudioClipCallback {
    public final SleepTrackerNativeCallbackImpl this$0;

    public SleepTrackerNativeCallbackImpl$1(SleepTrackerNativeCallbackImpl impl) {
        this.this$0 = impl;
    }

    @Override
    public void onClipFinished(TrackerReport trackerReport) {
        SleepTrackerCallback callback = SleepTrackerNativeCallbackImpl.access$000(this$0);
        if (callback != null) {
            callback.onTrackFinished(trackerReport);
        }
    }
}
