/*
 * Declares one hook, onTrackFinished, which is handed a TrackerReport.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

import com.seltalor.audio.sleeptracker.TrackerReport;

public interface SleepTrackerCallback {
    void onTrackFinished(TrackerReport trackerReport);
}
