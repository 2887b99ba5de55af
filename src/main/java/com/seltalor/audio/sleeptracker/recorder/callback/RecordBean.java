package com.seltalor.audio.sleeptracker.recorder.callback;

import com.baidu.protect.sdk.A;

public class RecordBean {
    /**
     * Defaults are zero and null; readers must handle a bean whose fields were never set.
     */
    public long startRecordTime = 0;
    public long stopRecordTime = 0;
    public SleepTrackerAudioClip allNightAudioClip = null;
    public SleepTrackerAudioClip[] outVoiceClips = null;

    public static RecordBean fromJson (String json) {
        return (RecordBean) A.L(-15898, null, json);
    }

    public String toJson() {
        return (String) A.L(-15897, this, null);
    }
}
