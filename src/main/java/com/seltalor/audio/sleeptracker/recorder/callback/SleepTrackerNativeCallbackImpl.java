package com.seltalor.audio.sleeptracker.recorder.callback;

import com.baidu.protect.sdk.A;

/**
 * Keeps the manager and callback it was built with. Neither is checked for null, and both stay
 * public and replaceable.
 */
public class SleepTrackerNativeCallbackImpl implements SleepTrackerNativeCallback {
  /**
   * These are plain float fields, 0.0 until assigned.
   */
  public float avgDB;
  public float maxDB;
  public SleepTrackerManager sleepTrackerManager = null;
  public SleepTrackerCallback sleepTrackerCallback = null;
  /**
   * This is the starting value. Every count and duration is zero and every list is empty, so the
   * field holds well-formed JSON from construction.
   */
  public String currentReport = "{\"osahs_count\":0,\"osahs_max_duration\":0.0,\"osahs_show\":[],\"osahs_total_duration\":0.0,\"sleep_curve\":[],\"sleep_event\":[],\"snore\":[],\"snore_count\":0.0,\"snore_db_avg\":0.0,\"snore_db_max\":0.0,\"snore_duration\":0.0,\"snore_epic_duration\":0.0,\"snore_light_duration\":0.0,\"snore_loud_duration\":0.0,\"snore_quiet_duration\":0.0,\"snore_show\":[],\"snore_slice_list\":[]}";
  public SleepTrackerNativeCallbackImpl(SleepTrackerManager sleepTrackerManager, SleepTrackerCallback sleepTrackerCallback)
  {
    this.sleepTrackerManager = sleepTrackerManager;
    this.sleepTrackerCallback = sleepTrackerCallback;
  }

  /**
   * Static reader for the callback field, taking the instance explicitly.
   */
  public static SleepTrackerCallback access$000(SleepTrackerNativeCallbackImpl impl) {
    return (SleepTrackerCallback) A.L(-15987, null, impl);
  }

  @Override
  public void sleepTrackerNewAudioFileFinished(SleepTrackerAudioClip audioClip) {
    A.V(-15946, this, audioClip);
  }

  @Override
  public void sleepTrackerTestFinished(float allNightVoiceDuration) {
    A.V(-15945, this, allNightVoiceDuration);
  }

  @Override
  public void sleepTrackerClipForShowToUser(SleepTrackerAudioClip[] snoringAudioClips,
                                            SleepTrackerAudioClip[] loudIncreasingAudioClips,
                                            SleepTrackerAudioClip[] voscreamAudioClips) {
    A.V(-15952, this, snoringAudioClips, loudIncreasingAudioClips, voscreamAudioClips);
  }

  @Override
  public void sleepTrackerEnvironmentNoiseDB(float avgDB, float maxDB) {
    A.V(-15951, this, avgDB, maxDB);
  }

  @Override
  public void sleepTrackerAllNightReport(String reportString) {
    A.V(-15950, this, reportString);
  }

  @Override
  public void sleepTrackerBackupReport(String reportWithoutFileIndex) {
    A.V(-15949, this, reportWithoutFileIndex);
  }
}
