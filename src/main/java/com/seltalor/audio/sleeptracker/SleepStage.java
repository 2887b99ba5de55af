/*
 * One span of the night, from beginTs to endTs, marked awake, light sleep or deep sleep; toString
 * prints all three fields for logs.
 */
package com.seltalor.audio.sleeptracker;

public class SleepStage {
    public enum  Stage{
        AWAKE,                              //清醒状态
        LIGHTSLEEP,                         //浅睡眠状态
        DEEPSLEEP,                          //深睡眠状态
    }

    public    double         beginTs;           //开始时间戳
    public    double         endTs;             //时间戳
    public    SleepStage.Stage event;           //深睡眠 浅睡眠 或者清醒事件

    // 自定义打印
    @Override
    public String toString() {
        return "SleepStage{beginTs=" + beginTs + ", endTs=" + endTs + ", event=" + event + "}";
    }
}
