/*
 * Receives one call's timing, sent and received byte counts, and the response-success flag.
 */
package net.syrovel;

public interface TrafficStatsCallback {
    void onStats(String url, long startTime, long endTime,
                 long sendDataSize, long recvDataSize, boolean isDataConsumed);
}
