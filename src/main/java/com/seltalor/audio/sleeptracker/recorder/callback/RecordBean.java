/*
 * Stores one recording session: start and stop times in milliseconds, the all-night clip and the
 * voice clips. It converts to and from JSON under the same four keys. SleepRecordManager writes it
 * to the backup folder with toJson and reads it back with fromJson.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.alreto.ExceptionReporter;

public class RecordBean {
    public long startRecordTime = 0;
    public long stopRecordTime = 0;
    public SleepTrackerAudioClip allNightAudioClip = null;
    public SleepTrackerAudioClip[] outVoiceClips = null;

    /**
     * Returns null for text that is not a JSON object, including the empty text readFile gives for
     * a missing file, so callers must check for null.
     */
    public static RecordBean fromJson (String json) {
        try {
            JSONObject object = new JSONObject(json);
            RecordBean bean = new RecordBean();
            bean.startRecordTime = object.optLong("startRecordTime");
            bean.stopRecordTime = object.optLong("stopRecordTime");
            if (object.has("allNightAudioClip")) {
                bean.allNightAudioClip = SleepTrackerAudioClip.fromJson(object.getJSONObject("allNightAudioClip").toString());
            }
            JSONArray clips = object.optJSONArray("outVoiceClips");
            if (clips != null) {
                // An absent key leaves outVoiceClips null, which differs from an empty array.
                bean.outVoiceClips = new SleepTrackerAudioClip[clips.length()];
                for (int i = 0; i < clips.length(); i++) {
                    bean.outVoiceClips[i] = SleepTrackerAudioClip.fromJson(clips.getJSONObject(i).toString());
                }
            }
            return bean;
        } catch (JSONException e) {
            ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/recorder/callback/RecordBean", "fromJson");
            return null;
        }
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("startRecordTime", startRecordTime);
            object.put("stopRecordTime", stopRecordTime);
            // Null members are left out rather than written as JSON null, so fromJson leaves them
            // null.
            if (allNightAudioClip != null) {
                object.put("allNightAudioClip", new JSONObject(allNightAudioClip.toJson()));
            }
            if (outVoiceClips != null) {
                JSONArray clips = new JSONArray();
                for (SleepTrackerAudioClip clip : outVoiceClips) {
                    clips.put(new JSONObject(clip.toJson()));
                }
                object.put("outVoiceClips", clips);
            }
            return object.toString();
        } catch (JSONException e) {
            ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/recorder/callback/RecordBean", "toJson");
            // fromJson rejects this empty result, so a failed write reads back as null.
            return "";
        }
    }
}
