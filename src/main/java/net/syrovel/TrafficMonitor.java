/*
 * Forwards per-call traffic figures to one TrafficStatsCallback, either at once or after the
 * received byte count is known. Pending records sit in an insertion-ordered map keyed by request
 * id; addPendingCallback stores one and completePendingCallback fills in the count, fires the
 * callback and removes it. Both pending methods share the map under the instance lock. With a null
 * callback every method does nothing.
 */
package net.syrovel;

import app.network.http.HttpLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class TrafficMonitor {
    public final TrafficStatsCallback callback;
    /**
     * Snapshot of one call's figures, held until its received byte count is known.
     */
    public static class PendingCallback {
        public String url;
        public long startTime;
        public long endTime;
        public long sentBytes;
        public long receivedBytes;
        public boolean bodyRead;
    }
    /**
     * Insertion order lets the eviction below find the oldest entries first.
     */
    public LinkedHashMap<Long, PendingCallback> pendingCallbacks = new LinkedHashMap<>(50);

    public TrafficMonitor(TrafficStatsCallback callback) {
        this.callback = callback;
    }

    /**
     * Not synchronized, as it does not touch the pending map.
     */
    public void reportTraffic(String url, long startTime, long endTime, long sendDataSize, long recvDataSize, boolean isDataConsumed) {
        if (callback != null) {
            callback.onStats(url, startTime, endTime, sendDataSize, recvDataSize, isDataConsumed);
        }
    }

    public synchronized void addPendingCallback(long requestId, String url, long startTime, long endTime, long sendDataSize, long recvDataSize, boolean isDataConsumed) {
        if (callback == null) return;
        PendingCallback pendingCallback = new PendingCallback();
        pendingCallback.url = url;
        pendingCallback.startTime = startTime;
        pendingCallback.endTime = endTime;
        pendingCallback.sentBytes = sendDataSize;
        pendingCallback.receivedBytes = recvDataSize;
        pendingCallback.bodyRead = isDataConsumed;
        
        // Once more than 40 entries are held, the 10 oldest are dropped before the insert, so 41
        // entries become 31 and then 32. Keys are collected first because removing from the map
        // during its keySet iteration would throw ConcurrentModificationException.
        if (pendingCallbacks.size() > 40) {
            HttpLogger.warn("Traffic: Before remove pending callback item count: " + pendingCallbacks.size());
            List<Long> removeRequestIdList = new ArrayList<>();
            Iterator<Long> it = pendingCallbacks.keySet().iterator();
            int ct = 0;
            while (it.hasNext() && ct++ < 10) {
                removeRequestIdList.add(it.next());
            }
            if (removeRequestIdList.size() > 0) {
                for (Long removeRequestId : removeRequestIdList) {
                    pendingCallbacks.remove(removeRequestId);
                }
            }
            HttpLogger.warn("Traffic: After remove pending callback item count: " + pendingCallbacks.size());
        }
        // A repeated request id replaces the stored record but keeps its original position in the
        // eviction order.
        pendingCallbacks.put(requestId, pendingCallback);
    }

    /**
     * totalCount replaces the stored -1. An id that was evicted, never added or already completed
     * only logs a warning, so no callback fires for it.
     */
    public synchronized void completePendingCallback(long requestId, long totalCount) {
        if (callback == null) return;
        PendingCallback pendingCallback = pendingCallbacks.get(requestId);
        if (pendingCallback == null) {
            HttpLogger.warn("Traffic: Callback has been cleaned up!");
            return;
        }
        pendingCallback.receivedBytes = totalCount;
        HttpLogger.info("Traffic: Consumer pending callback");
        // The callback runs while the lock is held, so a slow callback delays other pending adds
        // and completions.
        callback.onStats(pendingCallback.url, pendingCallback.startTime, pendingCallback.endTime, pendingCallback.sentBytes, pendingCallback.receivedBytes, pendingCallback.bodyRead);
        pendingCallbacks.remove(requestId);
    }
}
