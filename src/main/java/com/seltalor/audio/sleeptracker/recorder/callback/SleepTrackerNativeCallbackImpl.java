/*
 * Receives the tracker's calls for one night and routes them. Audio files, snoring clips and
 * backup text go into the shared SleepTrackerManager fields, and noise levels are held here. The
 * all-night report triggers createReport with everything gathered so far, and the caller's
 * SleepTrackerCallback hears of it only once clipping finishes.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

import com.seltalor.audio.sleeptracker.TrackerReport;

public class SleepTrackerNativeCallbackImpl implements SleepTrackerNativeCallback {
  public float avgDB;
  public float maxDB;
  public SleepTrackerManager sleepTrackerManager = null;
  public SleepTrackerCallback sleepTrackerCallback = null;
  /**
   * Default report with zeroed counts and empty lists, replaced when the all-night report arrives.
   */
  public String currentReport = "{\"osahs_count\":0,\"osahs_max_duration\":0.0,\"osahs_show\":[],\"osahs_total_duration\":0.0,\"sleep_curve\":[],\"sleep_event\":[],\"snore\":[],\"snore_count\":0.0,\"snore_db_avg\":0.0,\"snore_db_max\":0.0,\"snore_duration\":0.0,\"snore_epic_duration\":0.0,\"snore_light_duration\":0.0,\"snore_loud_duration\":0.0,\"snore_quiet_duration\":0.0,\"snore_show\":[],\"snore_slice_list\":[]}";
  public SleepTrackerNativeCallbackImpl(SleepTrackerManager sleepTrackerManager, SleepTrackerCallback sleepTrackerCallback)
  {
    this.sleepTrackerManager = sleepTrackerManager;
    this.sleepTrackerCallback = sleepTrackerCallback;
  }

  @Override
  public void sleepTrackerNewAudioFileFinished(SleepTrackerAudioClip audioClip) {
    sleepTrackerManager.allNightAudioClip = audioClip;
  }

  @Override
  public void sleepTrackerTestFinished(float allNightVoiceDuration) {
    sleepTrackerManager.stopTest(allNightVoiceDuration);
  }

  @Override
  public void sleepTrackerClipForShowToUser(SleepTrackerAudioClip[] snoringAudioClips,
                                            SleepTrackerAudioClip[] loudIncreasingAudioClips,
                                            SleepTrackerAudioClip[] voscreamAudioClips) {
    // Only the snoring clips are stored; the other two arrays are not kept.
    sleepTrackerManager.outVoiceClips = snoringAudioClips;
  }

  @Override
  public void sleepTrackerEnvironmentNoiseDB(float avgDB, float maxDB) {
    this.avgDB = avgDB;
    this.maxDB = maxDB;
  }

  @Override
  public void sleepTrackerAllNightReport(String reportString) {
    currentReport = reportString;
    // The wake time is now and the start time is the manager's startRecordTime, so beginNight must
    // have run; the noise levels stay 0 unless they were reported first.
    sleepTrackerManager.createReport(reportString, System.currentTimeMillis(), sleepTrackerManager.startRecordTime.getTime(),
            sleepTrackerManager.allNightAudioClip, sleepTrackerManager.outVoiceClips, avgDB, maxDB,
            new AudioClipCallback() {
                @Override
                public void onClipFinished(TrackerReport trackerReport) {
                    SleepTrackerCallback callback = sleepTrackerCallback;
                    // With a null caller callback the report is built but not delivered.
                    if (callback != null) {
                        callback.onTrackFinished(trackerReport);
                    }
                }
            });
  }

  @Override
  public void sleepTrackerBackupReport(String reportWithoutFileIndex) {
    sleepTrackerManager.backupReport = reportWithoutFileIndex;
  }
}
