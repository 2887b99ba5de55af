package com.seltalor.audio.sleeptracker.recorder.callback;

/**
 * Plain holder of the key moments of one night, all as doubles.
 */
public class SleepActionTimeStamp {
    public double startRecordTime;           //Early in the recording
    public double stopRecordTime;            //At the end of the recording
    public double firstAsleep;
    public double startFirstAsleep;          //The user starts to fall asleep
    public double curSleepTimestamp;         //The current timestamp
    public double lastSleepTimestamp;        //Last falls asleep
    /**
     * Starts null until assigned, so check it before iterating.
     */
    public double[] wakeUpTimeList;          //Timestamps for each wakeup.
    public double getoffBedTime;             //Get off the bed, the timestamp
}
