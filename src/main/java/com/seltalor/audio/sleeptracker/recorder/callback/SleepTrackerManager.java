package com.seltalor.audio.sleeptracker.recorder.callback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.baidu.protect.sdk.A;

import java.util.Date;

/**
 * All state lives in public, non-final fields, so any holder of the manager can replace it between
 * calls.
 */
public class SleepTrackerManager {
  public final JavaNativeUtil trackerUtil = new JavaNativeUtil();
  public String backupReport = "";
  public String gyroRecordStr = "";

  /**
   * Both stay null until assigned, so readers must handle a missing all-night clip and a missing
   * clip list.
   */
  public SleepTrackerAudioClip allNightAudioClip = null;
  public SleepTrackerAudioClip[] outVoiceClips = null;

  /**
   * Holds 0 until first written. access$000 reads it and access$002 writes a new value; both take
   * the manager explicitly.
   */
  public long gyroLastChangedTimestampNanos = 0;
  /**
   * 500,000,000 ns is 0.5 s. As an int it cannot exceed about 2.147 s (Integer.MAX_VALUE ns), and
   * it widens to long in arithmetic with long timestamps.
   */
  public final int sensorChangedIntervalNanos = 500000000;
  public SensorManager sensorManager;
  public Sensor sensor;
  public SensorEventListener sleepSensorListener;

  public String gyroFilePath;
  public String testAACPath;

  public Date startRecordTime;
  public Date stopRecordTime;

  public static long access$000(SleepTrackerManager manager) {
    return A.J(-15976, null, manager);
  }

  public static long access$002(SleepTrackerManager manager, long timestampNanos) {
    return A.J(-15975, null, manager, timestampNanos);
  }

  public void switchLog(boolean enable) {
    A.V(-15985, this, enable);
  }
  
  /**
   * Starts null. getInstance is static and takes no arguments.
   */
  public static SleepTrackerManager instance = null;
  public static SleepTrackerManager getInstance() {
      return (SleepTrackerManager) A.L(-15972, null, null);
  }
  
  public void setBgAudioFlag (boolean enable) {
      A.V(-15990, this, enable);
  }
  
  public boolean start(Context context, SleepTrackerCallback callback) {
    return A.Z(-15989, this, context, callback);
  }

  public boolean stop(Context context) {
    return A.Z(-15991, this, context);
  }

  public void createReport(String reportStr, long createTime, long beginTime, SleepTrackerAudioClip audioFile,
                                  SleepTrackerAudioClip[] snoreVoice,
                                  float avgDB, float maxDB,
                                  AudioClipCallback audioClipCallback) {
      A.V(-15999, this,
              reportStr,
              createTime,
              beginTime,
              audioFile,
              snoreVoice,
              avgDB,
              maxDB,
              audioClipCallback);
  }

  public void startTest(Context context, SleepTrackerCallback callback, String gyroFilePath, String audioFilePath) {
        A.V(-15992, this, context, callback, gyroFilePath, audioFilePath);
  }

  public void stopTest(double status) {
      A.V(-15986, this, status);
  }

  public void initSleepTrackerManager(Context context, String nativeLibPath) {
      A.V(-15996, this, context, nativeLibPath);
  }

  public void releaseSleepTrackerManager() {
      A.V(-15995, this, null);
  }

  public void getBackupReport(BackupReportCallback callback) {
      A.V(-15994, this, callback);
  }

  public short[] getWaveShapeData(String wavePath) {
        return (short[]) A.L(-15993, this, wavePath);
    }

  /**
   * A reference-type array passed alone to an Object... parameter becomes the argument list
   * itself, so it is wrapped in a one-element Object[] to travel as one argument.
   */
  private void filterVoices(SleepTrackerAudioClip[] outVoiceClips) {
      A.V(-15969, this, new Object[]{outVoiceClips});
  }

  private void startMonitorGyro() {
    A.V(-15997, this, null);
  }

  private void stopMonitorGyro() {
    A.V(-16000, this, null);
  }

  private void releaseSensors() {
      A.V(-15998, this, null);
  }
  private boolean initSensors(Context context) {
      return A.Z(-15971, this, context);
  }

  private boolean copyModelFileFromAssetRawToPrivateDir(Context context, String resourceFileName) {
      return A.Z(-15970, this, context, resourceFileName);
  }
}
