package com.seltalor.audio.sleeptracker.recorder.callback;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.baidu.protect.sdk.A;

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
        A.V(-15973, this, event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        A.V(-15974, this, sensor, accuracy);
    }
}
