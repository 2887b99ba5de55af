/*
 * An audio clip as a file path plus begin and end timestamps, converted to and from JSON with a
 * filepath and a nested ts object.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

import org.json.JSONException;
import org.json.JSONObject;

import app.alreto.ExceptionReporter;

public class SleepTrackerAudioClip {
    /**
     * Stays empty when the two-argument constructor is used.
     */
    public String filepath = "";
    public SleepTrackerTimeStamp ts;

    public static SleepTrackerAudioClip fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            SleepTrackerTimeStamp ts = SleepTrackerTimeStamp.fromJson(object.getJSONObject("ts").toString());
            // A missing filepath becomes "" through optString, but a missing ts throws, is
            // reported and makes this return null.
            return new SleepTrackerAudioClip(object.optString("filepath"), ts.beginTs, ts.endTs);
        } catch (JSONException e) {
            ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/recorder/callback/SleepTrackerAudioClip", "fromJson");
            return null;
        }
    }

    public String toJson() {
        try {
            // ts.toJson() is parsed again so that ts nests as a JSON object rather than a quoted
            // string.
            return new JSONObject().put("filepath", filepath).put("ts", new JSONObject(ts.toJson())).toString();
        } catch (JSONException e) {
            ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/recorder/callback/SleepTrackerAudioClip", "toJson");
            return "";
        }
    }

    public SleepTrackerAudioClip(double beginTs, double endTs) {
        // Each clip gets its own timestamp object before the fields are set.
        this.ts = new SleepTrackerTimeStamp(0.0, 0.0);
        this.ts.beginTs = beginTs;
        this.ts.endTs = endTs;
    }

    public SleepTrackerAudioClip(String _filepath, double beginTs, double endTs) {
        this.ts = new SleepTrackerTimeStamp(0.0, 0.0);
        this.filepath = _filepath;
        this.ts.beginTs = beginTs;
        this.ts.endTs = endTs;
    }
}
