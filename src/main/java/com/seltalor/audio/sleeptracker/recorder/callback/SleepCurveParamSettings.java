/*
 * Default tuning values handed to the native getSleepCurve. The two transition ranges each run
 * from 45 * 60 = 2700 up to 3300, so each minimum stays below its maximum.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

public class SleepCurveParamSettings {
    public double samplerResolution = 60;
    public double awakeRandomMax = 0;
    public double lightSleepRandomMax = 0.1;
    public double deepSleepRandomMax = 0.1;
    public double remMeanRandomMax = 0.075;
    public double spindleRandomMax = 0;
    public double spindleSpan = 20;
    public double lightSleepMean = 0.6;
    public double deepSleepMean = 0.15;
    public double awakeMean = 1;
    public double remMean = 0.825;
    public double deepToLightSleepRandomMin = 45 * 60;
    public double deepToLightSleepRandomMax = 3300;
    public double lightToDeepSleepRandomMin = 45 * 60;
    public double lightToDeepSleepRandomMax = 3300;
}
