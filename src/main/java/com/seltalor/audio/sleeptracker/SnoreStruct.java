package com.seltalor.audio.sleeptracker;

import com.baidu.protect.sdk.A;

/**
 * Pairs a clip file path with its time span; used by snoreShowList and osahsShowList in
 * TrackerReport.
 */
public class SnoreStruct {
    public String clipPath;
    public TsStruct ts;

    // 自定义打印
    @Override
    public String toString() {
        return (String) A.L(-15913, this, null);
    }
}
