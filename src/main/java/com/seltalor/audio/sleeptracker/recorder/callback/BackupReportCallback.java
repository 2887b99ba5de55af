package com.seltalor.audio.sleeptracker.recorder.callback;

import com.seltalor.audio.sleeptracker.TrackerReport;

/**
 * Declares one hook, onBackupReport, which is handed a TrackerReport.
 */
public interface BackupReportCallback {
    void onBackupReport(TrackerReport trackerReport);
}
