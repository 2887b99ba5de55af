/*
 * Called on AudioClipUtil's worker thread once the report's clips are cut.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

import com.seltalor.audio.sleeptracker.TrackerReport;

public interface AudioClipCallback {
    void onClipFinished(TrackerReport trackerReport);
}
