package com.seltalor.audio.sleeptracker.recorder.callback;

import com.baidu.protect.sdk.A;

/**
 * Both bounds are doubles, and the constructor does not check that beginTs precedes endTs.
 */
public class SleepTrackerTimeStamp {
  public double beginTs;
  public double endTs;

  public SleepTrackerTimeStamp(double beginTs, double endTs) {
    this.beginTs = beginTs;
    this.endTs = endTs;
  }

  public static SleepTrackerTimeStamp fromJson(String json) {
    return (SleepTrackerTimeStamp) A.L(-15948, null, json);
  }

  public String toJson() {
    return (String) A.L(-15947, this, null);
  }
}
