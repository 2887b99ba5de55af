package com.seltalor.audio.sleeptracker.recorder.callback;

import com.baidu.protect.sdk.A;

public class SleepTrackerAudioClip {
    /**
     * Both constructors leave this non-null; the two-timestamp one keeps it empty.
     */
    public String filepath = "";
    public SleepTrackerTimeStamp ts;

    public static SleepTrackerAudioClip fromJson(String json) {
        return (SleepTrackerAudioClip) A.L(-15977, null, json);
    }

    public String toJson() {
        return (String) A.L(-15980, this, null);
    }

    public SleepTrackerAudioClip(double beginTs, double endTs) {
        // Each clip gets its own timestamp object, so clips never share one ts; the 0.0 values are
        // replaced at once.
        this.ts = new SleepTrackerTimeStamp(0.0, 0.0);
        this.ts.beginTs = beginTs;
        this.ts.endTs = endTs;
    }

    public SleepTrackerAudioClip(String _filepath, double beginTs, double endTs) {
        this.ts = new SleepTrackerTimeStamp(0.0, 0.0);
        // Stored as given, with no null check.
        this.filepath = _filepath;
        this.ts.beginTs = beginTs;
        this.ts.endTs = endTs;
    }
}
