/*
 * Lists the calls the native tracker makes back into Java during a night: a finished audio file,
 * backup report text, the end of a test run, clips to show, noise levels and the all-night report
 * JSON.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

public interface SleepTrackerNativeCallback {
  public void sleepTrackerNewAudioFileFinished(SleepTrackerAudioClip audioClip);
  public void sleepTrackerBackupReport(String reportWithoutFileIndex);
  public void sleepTrackerTestFinished(float allNightVoiceDuration);
  public void sleepTrackerClipForShowToUser(SleepTrackerAudioClip[] snoringAudioClips,
                                            SleepTrackerAudioClip[] loudIncreasingAudioClips,
                                            SleepTrackerAudioClip[] voscreamAudioClips);
  public void sleepTrackerEnvironmentNoiseDB(float avgDB, float maxDB);
  public void sleepTrackerAllNightReport(String reportString);
}
