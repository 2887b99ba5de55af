/*
 * Keeps a periodic on-disk backup of the night being recorded. A Timer writes the report text so
 * far, a RecordBean and the gyroscope text to the backup folder, and the getCache methods read
 * them back. Those methods give "" or a null bean when a file is missing. onStartRecord clears
 * earlier backup files before it schedules, and onStopRecord cancels the timer and deletes them.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SleepRecordManager {
    public static final String TAG = "SleepRecordManager";
    public static final String FILE_BACKUP_GYRO = "gyro.txt";
    public static final String FILE_BACKUP_REPORT = "report.txt";
    public static final String FILE_BACKUP_RECORD = "record.txt";
    /**
     * 10 * 60 * 1000 = 600000 ms. It is used as both the first delay and the period, so backups
     * land at ten, twenty, thirty minutes and so on.
     */
    public static final long PRIOR_TIME = 10 * 60 * 1000;

    public static SleepRecordManager mManager;

    public Timer mTimer = null;

    public static SleepRecordManager getInstance() {
        // Locking on the class keeps two threads from each creating an instance.
        synchronized (SleepRecordManager.class) {
            if (mManager == null) {
                mManager = new SleepRecordManager();
            }
            return mManager;
        }
    }

    public class RecordTask extends TimerTask {
        private RecordTask() {}

        /**
         * Writes the night in progress to the backup folder: its report so far, its record and
         * its gyroscope samples.
         */
        @Override
        public void run() {
            SleepTrackerManager manager = SleepTrackerManager.getInstance();
            RecordBean record = new RecordBean();
            // Runs on the Timer's own thread, so manager.startRecordTime must be set by the first
            // run.
            record.startRecordTime = manager.startRecordTime.getTime();
            record.stopRecordTime = System.currentTimeMillis();
            // Until the manager has an all-night clip, one is built spanning 0 to the elapsed
            // seconds; a start 600000 ms earlier gives endTs 600.0.
            record.allNightAudioClip = manager.allNightAudioClip != null ? manager.allNightAudioClip
                    : new SleepTrackerAudioClip(manager.trackerUtil.getEncodedFilePath(), 0,
                    (record.stopRecordTime - record.startRecordTime) / 1000.0);
            record.outVoiceClips = manager.outVoiceClips;
            String backupPath = FileConstants.getRecordBackupPath();
            FileUtils.writeFile(backupPath + FILE_BACKUP_REPORT, manager.backupReport);
            FileUtils.writeFile(backupPath + FILE_BACKUP_RECORD, record.toJson());
            FileUtils.writeFile(backupPath + FILE_BACKUP_GYRO, manager.gyroRecordStr);
        }
    }

    /**
     * Starts backing up the night every PRIOR_TIME, over any backup of an earlier night.
     */
    public void onStartRecord() {
        initBackupDir();
        deleteBackupCacheFile();
        // A cancelled Timer cannot schedule again, so onStopRecord nulls it and this line makes a
        // new one.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(new RecordTask(), PRIOR_TIME, PRIOR_TIME);
    }

    public void initBackupDir() {
        new File(FileConstants.getRecordBackupPath()).mkdirs();
    }

    public void deleteBackupCacheFile() {
        String backupPath = FileConstants.getRecordBackupPath();
        new File(backupPath + FILE_BACKUP_REPORT).delete();
        new File(backupPath + FILE_BACKUP_RECORD).delete();
        new File(backupPath + FILE_BACKUP_GYRO).delete();
    }

    /**
     * The night ended normally, so its backup is no longer needed.
     */
    public void onStopRecord() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        deleteBackupCacheFile();
    }

    public String getCacheBackupReport() {
        return FileUtils.readFile(FileConstants.getRecordBackupPath() + FILE_BACKUP_REPORT);
    }

    public RecordBean getCacheRecordBean() {
        return RecordBean.fromJson(FileUtils.readFile(FileConstants.getRecordBackupPath() + FILE_BACKUP_RECORD));
    }

    public String getCacheGyroStr() {
        return FileUtils.readFile(FileConstants.getRecordBackupPath() + FILE_BACKUP_GYRO);
    }

}
