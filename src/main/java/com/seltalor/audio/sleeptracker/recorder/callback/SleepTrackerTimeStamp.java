/*
 * Holds a begin and end time and converts them to and from a JSON object with beginTs and endTs
 * keys.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

import org.json.JSONException;
import org.json.JSONObject;

import app.alreto.ExceptionReporter;

public class SleepTrackerTimeStamp {
  public double beginTs;
  public double endTs;

  public SleepTrackerTimeStamp(double beginTs, double endTs) {
    this.beginTs = beginTs;
    this.endTs = endTs;
  }

  /**
   * Returns null after reporting when the text is not JSON or a key is missing or not a number.
   */
  public static SleepTrackerTimeStamp fromJson(String json) {
    try {
      JSONObject object = new JSONObject(json);
      return new SleepTrackerTimeStamp(object.getDouble("beginTs"), object.getDouble("endTs"));
    } catch (JSONException e) {
      ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/recorder/callback/SleepTrackerTimeStamp", "fromJson");
      return null;
    }
  }

  public String toJson() {
    try {
      // Returns an empty string after reporting if put rejects a value, as org.json does for NaN
      // or infinity.
      return new JSONObject().put("beginTs", beginTs).put("endTs", endTs).toString();
    } catch (JSONException e) {
      ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/recorder/callback/SleepTrackerTimeStamp", "toJson");
      return "";
    }
  }
}
