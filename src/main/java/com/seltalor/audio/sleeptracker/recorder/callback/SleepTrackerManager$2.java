package com.seltalor.audio.sleeptracker.recorder.callback;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Bound to one manager for its whole life, because the final this$0 cannot be repointed.
 */
public class SleepTrackerManager$2 implements SensorEventListener {
    public final SleepTrackerManager this$0;

    public SleepTrackerManager$2(SleepTrackerManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // At most one sample each sensorChangedIntervalNanos reaches the tracker; its ts is in
        // seconds from the start of the recording, and it is kept for the backup.
        if (event.timestamp - SleepTrackerManager.access$000(this$0) < this$0.sensorChangedIntervalNanos) {
            return;
        }
        SleepTrackerManager.access$002(this$0, event.timestamp);
        double ts = (System.currentTimeMillis() - this$0.startRecordTime.getTime()) / 1000.0;
        com.seltalor.audio.sleeptracker.recorder.callback.SensorEvent sample =
                new com.seltalor.audio.sleeptracker.recorder.callback.SensorEvent(event.values[0], event.values[1], event.values[2], ts);
        this$0.trackerUtil.onSensroChanged(sample);
        this$0.gyroRecordStr += sample.x + "," + sample.y + "," + sample.z + "," + sample.ts + "\n";
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        LogUtil.logD("onAccuracyChanged " + accuracy);
    }
}
