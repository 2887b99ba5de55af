/*
 * Carries a night's sound-level and snoring totals as plain public fields, all filled by one
 * constructor.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

public class SleepTrackerStatistics {
  public int allNightDuration;
  public int quietDuration;
  public int lightDuration;
  public int loudDuration;
  public int epicDuration;

  public int snoreDuration;
  public int snoreQuietDuration;
  public int snoreLightDuration;
  public int snoreLoudDuration;
  public int snoreEpicDuration;
  public int snoreCount;
  public float snoreScore;

  /**
   * Takes twelve values in the same order as the fields. Eleven of them are ints, so swapping two
   * arguments compiles without error and silently misplaces a total; callers must keep the order.
   */
  public SleepTrackerStatistics(int allNightDuration,
                                int quietDuration,
                                int lightDuration,
                                int loudDuration,
                                int epicDuration,
                                int snoreDuration,
                                int snoreQuietDuration,
                                int snoreLightDuration,
                                int snoreLoudDuration,
                                int snoreEpicDuration,
                                int snoreCount,
                                float snoreScore)
  {
    this.allNightDuration = allNightDuration;
    this.quietDuration = quietDuration;
    this.lightDuration = lightDuration;
    this.loudDuration = loudDuration;
    this.epicDuration = epicDuration;

    this.snoreDuration = snoreDuration;
    this.snoreQuietDuration = snoreQuietDuration;
    this.snoreLightDuration = snoreLightDuration;
    this.snoreLoudDuration = snoreLoudDuration;
    this.snoreEpicDuration = snoreEpicDuration;
    this.snoreCount = snoreCount;
    this.snoreScore = snoreScore;
  }
}
