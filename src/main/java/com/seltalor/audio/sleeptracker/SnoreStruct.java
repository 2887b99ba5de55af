/*
 * A clip path paired with the begin and end timestamps it covers.
 */
package com.seltalor.audio.sleeptracker;

public class SnoreStruct {
    public String clipPath;
    public TsStruct ts;

    // 自定义打印
    @Override
    public String toString() {
        return "SnoreStruct{clipPath=" + clipPath + ", ts=" + ts + "}";
    }
}
