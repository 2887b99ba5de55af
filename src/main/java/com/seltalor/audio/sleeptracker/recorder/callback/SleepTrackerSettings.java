/*
 * Holds option values handed to the tracker when it is initialised.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

public class SleepTrackerSettings {

  public int audioFileDuration = 3600;
  public String audioDir = "";

  public int featureSliceCount = 5;

  public boolean readPcmTest = false;
  public String modelPath = "";
}
