/*
 * Drives one night of sleep tracking on a single shared instance. initSleepTrackerManager sets up
 * the audio folder, the gyroscope and the native tracker; start and stop bracket a recorded night;
 * releaseSleepTrackerManager unregisters the sensor, drops the sensor references and deinitialises
 * the tracker. Tracker results come back through a SleepTrackerNativeCallbackImpl bound in
 * beginNight, which writes clips and backup text into this object's public fields and then calls
 * createReport. createReport turns the tracker's JSON and stage data into a TrackerReport and
 * passes it, with the caller's callback, to AudioClipUtil.clipAudio. startTest and stopTest run
 * the same path from a saved gyroscope file and an audio file instead of live input.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.seltalor.audio.sleeptracker.SleepStage;
import com.seltalor.audio.sleeptracker.TrackerReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import app.alreto.ExceptionReporter;

public class SleepTrackerManager {
  public final JavaNativeUtil trackerUtil = new JavaNativeUtil();
  /**
   * Latest backup report text from the tracker, written by the native callback; beginNight clears
   * it.
   */
  public String backupReport = "";
  /**
   * Every gyroscope sample passed to the tracker this night, one x,y,z,ts line each, in the same
   * format startTest reads back.
   */
  public String gyroRecordStr = "";

  /**
   * Set by the native callback when the tracker finishes an audio file; createReport takes the
   * all-night file path from it.
   */
  public SleepTrackerAudioClip allNightAudioClip = null;
  /**
   * First holds the snoring clips from the native callback, then is replaced by the clips that
   * filterVoices keeps.
   */
  public SleepTrackerAudioClip[] outVoiceClips = null;

  /**
   * Holds 0 until first written; the gyroscope listener reads and writes it.
   */
  public long gyroLastChangedTimestampNanos = 0;
  /**
   * Half a second: the listener drops any gyroscope event that comes less than this after the last
   * kept one.
   */
  public final int sensorChangedIntervalNanos = 500000000;
  public SensorManager sensorManager;
  public Sensor sensor;
  public SensorEventListener sleepSensorListener;

  /**
   * Both are set only by startTest.
   */
  public String gyroFilePath;
  public String testAACPath;

  /**
   * Set when a night begins; the listener and the all-night report measure from it, so it must be
   * set before any gyroscope event or report arrives.
   */
  public Date startRecordTime;
  public Date stopRecordTime;

  /**
   * Turns logging on or off for both the Java side and the tracker.
   */
  public void switchLog(boolean enable) {
    LogUtil.showLog = enable;
    trackerUtil.setLogFlag(enable);
  }
  
  public static SleepTrackerManager instance = null;
  /**
   * Creates the single instance on the first call; locking on the class keeps two threads from
   * each making one.
   */
  public static SleepTrackerManager getInstance() {
      synchronized (SleepTrackerManager.class) {
        if (instance == null) {
          instance = new SleepTrackerManager();
        }
        return instance;
      }
  }
  
  public void setBgAudioFlag (boolean enable) {
      trackerUtil.setBgAudioFlag(enable);
  }
  
  /**
   * Starts tracking a night from the microphone; the report reaches callback after stop.
   */
  public boolean start(Context context, SleepTrackerCallback callback) {
    // The callback is bound and the night's state reset before the gyroscope listener registers,
    // because that listener reads startRecordTime. The result is whatever the tracker's startTrack
    // returns.
    beginNight(callback);
    startMonitorGyro();
    SleepRecordManager.getInstance().onStartRecord();
    return trackerUtil.startTrack();
  }

  /**
   * The report is not returned here; it comes later through the callback bound in start. The
   * result is the tracker's stopTrack result.
   */
  public boolean stop(Context context) {
    stopRecordTime = new Date();
    stopMonitorGyro();
    SleepRecordManager.getInstance().onStopRecord();
    return trackerUtil.stopTrack();
  }

  /**
   * Binds a fresh native callback for the given caller and clears the previous night's times,
   * backup text, gyroscope lines and clips, so nothing from an earlier night reaches the new
   * report.
   */
  private void beginNight(SleepTrackerCallback callback) {
    trackerUtil.setSleepTrackerCallback(new SleepTrackerNativeCallbackImpl(this, callback));
    startRecordTime = new Date();
    stopRecordTime = null;
    backupReport = "";
    gyroRecordStr = "";
    allNightAudioClip = null;
    outVoiceClips = null;
  }

  /**
   * beginTime and createTime are epoch milliseconds for the start of recording and the wake time;
   * the rest of the report comes from the tracker's JSON and its current stage, sleep, awake,
   * fall-asleep and score values. The finished report goes to audioClipCallback through
   * AudioClipUtil.clipAudio rather than being returned.
   */
  public void createReport(String reportStr, long createTime, long beginTime, SleepTrackerAudioClip audioFile,
                                  SleepTrackerAudioClip[] snoreVoice,
                                  float avgDB, float maxDB,
                                  AudioClipCallback audioClipCallback) {
      TrackerReport report = new TrackerReport();
      report.initFromJsonStr(reportStr);
      report.startRecordTimeL = beginTime;
      report.startRecordTime = new Date(beginTime);
      report.wakeTimeL = createTime;
      report.wakeTime = new Date(createTime);
      report.allNightFilePath = audioFile != null ? audioFile.filepath : null;
      // filterVoices writes the kept clips into outVoiceClips, so it must run before voiceList
      // reads that field; a null snoreVoice gives an empty list.
      filterVoices(snoreVoice);
      report.voiceList = outVoiceClips;
      report.avgDB = avgDB;
      report.maxDB = maxDB;

      // Timestamps from the tracker are seconds from the start of the recording.
      report.sleepStageList = new ArrayList<>();
      SleepStageInside[] stages = trackerUtil.getVIVOSleepStage();
      // A null stage array leaves the list empty; a stage whose event is none of the three cases
      // is still added, with no event set.
      for (int i = 0; stages != null && i < stages.length; i++) {
          SleepStage stage = new SleepStage();
          stage.beginTs = stages[i].beginTs;
          stage.endTs = stages[i].endTs;
          switch (stages[i].event) {
              case AWAKE:
                  stage.event = SleepStage.Stage.AWAKE;
                  break;
              case LIGHTSLEEP:
                  stage.event = SleepStage.Stage.LIGHTSLEEP;
                  break;
              case DEEPSLEEP:
                  stage.event = SleepStage.Stage.DEEPSLEEP;
                  // Adds each deep stage's length on top of whatever deepSleepDuration the JSON
                  // gave; for example, a stage from 3600.0 to 5400.0 adds 1800.
                  report.deepSleepDuration += (float) (stage.endTs - stage.beginTs);
                  break;
          }
          report.sleepStageList.add(stage);
      }
      report.sleepDuration = (float) trackerUtil.getSleepTime();
      report.awakeTime = trackerUtil.getAwakeTime();
      // The tracker gets the night's length in seconds and returns fall-asleep offsets in seconds.
      // For example, an eight-hour night passes 28800.0, and a first offset of 1200.5 gives
      // startSleepTimeL = beginTime + 1200500 ms. With no offset the start-sleep fields stay as
      // the JSON left them.
      double[] fallAsleep = trackerUtil.getVIVOFallAsleepTimestamp((createTime - beginTime) / 1000.0);
      if (fallAsleep != null && fallAsleep.length > 0) {
          report.startSleepTimeL = beginTime + (long) (fallAsleep[0] * 1000);
          report.startSleepTime = new Date(report.startSleepTimeL);
      }
      // Snore count and duration come from the JSON parsed above; the duration is truncated to an
      // int.
      report.score = trackerUtil.calculateScoreWithSnore(report.sleepDuration, report.awakeTime,
              report.snoreShowList.size(), (int) report.snoreDuration);
      report.parseRiskLevelAndOsahsCountPerHour();
      AudioClipUtil.clipAudio(trackerUtil, report, FileConstants.getAudioRootPath(), audioClipCallback);
  }

  public void startTest(Context context, SleepTrackerCallback callback, String gyroFilePath, String audioFilePath) {
        // The recorded gyroscope samples are replayed first, one "x,y,z,ts" line each, as the
        // listener records them; the audio file is then read by the tracker, which calls
        // sleepTrackerTestFinished when it is done.
        this.gyroFilePath = gyroFilePath;
        this.testAACPath = audioFilePath;
        // Clears the night's state and binds the callback before any replayed sample reaches the
        // tracker.
        beginNight(callback);
        // Lines without exactly four comma-separated values, such as blank lines, are skipped; a
        // four-value line whose fields are not numbers throws NumberFormatException out of this
        // method.
        for (String line : FileUtils.readFile(gyroFilePath).split("\n")) {
            String[] values = line.split(",");
            if (values.length == 4) {
                trackerUtil.onSensroChanged(new SensorEvent(Double.parseDouble(values[0]), Double.parseDouble(values[1]),
                        Double.parseDouble(values[2]), Double.parseDouble(values[3])));
            }
        }
        trackerUtil.startTest(audioFilePath);
  }

  /**
   * Called through the native callback with the all-night voice duration as status; records the
   * stop time and ends the tracker's test run.
   */
  public void stopTest(double status) {
      LogUtil.logD("stopTest " + status);
      stopRecordTime = new Date();
      trackerUtil.stopTest();
  }

  public void initSleepTrackerManager(Context context, String nativeLibPath) {
      // The path is the folder this night's audio goes to.
      FileConstants.setAudioRootPath(nativeLibPath);
      SleepRecordManager.getInstance().initBackupDir();
      SleepTrackerSettings settings = new SleepTrackerSettings();
      settings.audioDir = nativeLibPath;
      // Sensors are looked up before the tracker is initialised; without this call sensor stays
      // null and start records no gyroscope data.
      initSensors(context);
      trackerUtil.initManager(settings, context);
  }

  public void releaseSleepTrackerManager() {
      // The listener is unregistered while sensorManager and the listener are still set, since
      // releaseSensors clears both.
      stopMonitorGyro();
      releaseSensors();
      trackerUtil.deinitManager();
  }

  public void getBackupReport(BackupReportCallback callback) {
      // The interrupted night's report, once; null when there is none.
      SleepRecordManager recordManager = SleepRecordManager.getInstance();
      String report = recordManager.getCacheBackupReport();
      // An empty cached report means there is no backup, and the cached record is then not read.
      RecordBean record = report.isEmpty() ? null : recordManager.getCacheRecordBean();
      if (record == null) {
          callback.onBackupReport(null);
          return;
      }
      // The saved record supplies the wake and start times, and both decibel values are passed as
      // 0.
      createReport(report, record.stopRecordTime, record.startRecordTime, record.allNightAudioClip,
              record.outVoiceClips, 0, 0, new AudioClipCallback() {
                  @Override
                  public void onClipFinished(TrackerReport trackerReport) {
                      // The interrupted night is handed back once.
                      SleepRecordManager.getInstance().deleteBackupCacheFile();
                      callback.onBackupReport(trackerReport);
                  }
              });
  }

  /**
   * Never returns null: a missing waveform gives an empty array.
   */
  public short[] getWaveShapeData(String wavePath) {
        short[] data = trackerUtil.getWaveShapeData(wavePath);
        return data != null ? data : new short[0];
    }

  private void filterVoices(SleepTrackerAudioClip[] outVoiceClips) {
      // Keeps the clips whose length lies within the tracker's [max, min] clip durations.
      double[] maxMin = trackerUtil.getMaxMinClipDuration();
      ArrayList<SleepTrackerAudioClip> kept = new ArrayList<>();
      for (int i = 0; outVoiceClips != null && i < outVoiceClips.length; i++) {
          double duration = outVoiceClips[i].ts.endTs - outVoiceClips[i].ts.beginTs;
          // Both bounds are inclusive; for example, with maxMin {60.0, 2.0} a clip 1.5 long is
          // dropped, while clips of 2.0 and 60.0 are kept.
          if (duration <= maxMin[0] && duration >= maxMin[1]) {
              kept.add(outVoiceClips[i]);
          }
      }
      // Sets the field, not the parameter that shares its name; the result is never null.
      this.outVoiceClips = kept.toArray(new SleepTrackerAudioClip[0]);
  }

  private void startMonitorGyro() {
    // Does nothing when the device has no gyroscope or initSensors has not run.
    if (sensor != null) {
      sensorManager.registerListener(sleepSensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
  }

  private void stopMonitorGyro() {
    if (sensor != null) {
      sensorManager.unregisterListener(sleepSensorListener);
    }
  }

  private void releaseSensors() {
      // Only drops references; the listener must be unregistered before this.
      sensorManager = null;
      sensor = null;
      sleepSensorListener = null;
  }
  private boolean initSensors(Context context) {
      // Returns whether the device has a gyroscope; the listener is created either way.
      sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
      sleepSensorListener = new SensorEventListener() {
          @Override
          public void onSensorChanged(android.hardware.SensorEvent event) {
              // At most one sample each sensorChangedIntervalNanos reaches the tracker; its ts is in
              // seconds from the start of the recording, and it is kept for the backup.
              if (event.timestamp - gyroLastChangedTimestampNanos < sensorChangedIntervalNanos) {
                  return;
              }
              gyroLastChangedTimestampNanos = event.timestamp;
              // ts uses the wall clock against startRecordTime, not the event's own timestamp.
              double ts = (System.currentTimeMillis() - startRecordTime.getTime()) / 1000.0;
              SensorEvent sample = new SensorEvent(event.values[0], event.values[1], event.values[2], ts);
              trackerUtil.onSensroChanged(sample);
              gyroRecordStr += sample.x + "," + sample.y + "," + sample.z + "," + sample.ts + "\n";
          }

          @Override
          public void onAccuracyChanged(Sensor sensor, int accuracy) {
              LogUtil.logD("onAccuracyChanged " + accuracy);
          }
      };
      return sensor != null;
  }

  private boolean copyModelFileFromAssetRawToPrivateDir(Context context, String resourceFileName) {
      // Copies an asset to the app's private files folder, under the same name.
      File target = new File(context.getFilesDir(), resourceFileName);
      try (InputStream in = context.getAssets().open(resourceFileName);
           FileOutputStream out = new FileOutputStream(target)) {
          byte[] buffer = new byte[8192];
          int count;
          // read returns -1 at the end of the stream, which ends the loop.
          while ((count = in.read(buffer)) > 0) {
              out.write(buffer, 0, count);
          }
          return true;
      } catch (IOException e) {
          ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/recorder/callback/SleepTrackerManager", "copyModelFileFromAssetRawToPrivateDir");
          return false;
      }
  }
}
