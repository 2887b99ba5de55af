package com.example.sdk.util;

public class StatsCollector {

    public void collect(long start, long end) {
        throw new NullPointerException();
    }
}
