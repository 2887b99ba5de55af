/*
 * Three axis readings and a timestamp, handed to the native onSensroChanged.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

public class SensorEvent {
    public double x, y, z, ts;

    public SensorEvent(double x, double y, double z, double ts) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.ts = ts;
    }
}
