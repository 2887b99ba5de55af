package com.seltalor.audio.sleeptracker.recorder.callback;

import com.baidu.protect.sdk.A;

import java.util.Timer;
import java.util.TimerTask;

public class SleepRecordManager {
    public static final String TAG = "SleepRecordManager";
    public static final String FILE_BACKUP_GYRO = "gyro.txt";
    public static final String FILE_BACKUP_REPORT = "report.txt";
    public static final String FILE_BACKUP_RECORD = "record.txt";
    /**
     * 10 * 60 * 1000 = 600000, which is ten minutes when counted in milliseconds.
     */
    public static final long PRIOR_TIME = 10 * 60 * 1000;

    /**
     * Static, so one manager reference is shared process-wide.
     */
    public static SleepRecordManager mManager;

    /**
     * A java.util.Timer runs tasks on one background thread that stays alive until cancel is
     * called.
     */
    public Timer mTimer = null;

    public static SleepRecordManager getInstance() {
        return (SleepRecordManager) A.L(-15899, null, null);
    }

    /**
     * Inner class, so each task holds its SleepRecordManager; the private constructor lets only
     * this class create it.
     */
    public class RecordTask extends TimerTask {
        private RecordTask() {}

        @Override
        public void run() {
            A.V(-15900, this, null);
        }
    }

    public void onStartRecord() {
        A.V(-15889, this, null);
    }

    public void initBackupDir() {
        A.V(-15890, this, null);
    }

    public void deleteBackupCacheFile() {
        A.V(-15894, this, null);
    }

    public void onStopRecord() {
        A.V(-15892, this, null);
    }

    public String getCacheBackupReport() {
        return (String) A.L(-15893, this, null);
    }

    public RecordBean getCacheRecordBean() {
        return (RecordBean) A.L(-15895, this, null);
    }

    public String getCacheGyroStr() {
        return (String) A.L(-15896, this, null);
    }

}
