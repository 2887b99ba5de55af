/*
 * Begin and end timestamps as floats, with a readable toString for logs.
 */
package com.seltalor.audio.sleeptracker;

public class TsStruct {
    public float  beginTs;
    public float  endTs;

    // 自定义打印
    @Override
    public String toString() {
        return "TsStruct{beginTs=" + beginTs + ", endTs=" + endTs + "}";
    }
}
