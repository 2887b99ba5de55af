package com.seltalor.audio.sleeptracker.recorder.callback;

import com.seltalor.audio.sleeptracker.TrackerReport;

/**
 * Captures the manager and the backup-report callback at construction. Both fields are final, so
 * neither can be swapped later.
 */
public class SleepTrackerManager$1 implements AudioClipCallback {
    public final SleepTrackerManager this$0;
    public final BackupReportCallback val$backupReportCallback;

    public SleepTrackerManager$1(SleepTrackerManager manager, BackupReportCallback backupReportCallback) {
        this.this$0 = manager;
        this.val$backupReportCallback = backupReportCallback;
    }

    @Override
    public void onClipFinished(TrackerReport trackerReport) {
        // The interrupted night is handed back once.
        SleepRecordManager.getInstance().deleteBackupCacheFile();
        val$backupReportCallback.onBackupReport(trackerReport);
    }
}
