/*
 * Log records kept in a small reusable pool. obtain pops a cleared event from a shared free list,
 * or makes a new one, then fills in level, tag, text, type, time and thread. recycle wipes the
 * fields and pushes the event back. The free list is a singly linked chain through next, guarded
 * by sPoolSync.
 */
package com.minenia.preff.liblog4c;

import android.os.Looper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoggingEvent {
    public static final String MAIN_THREAD = "main";
    public static final Companion Companion = new Companion(null);

    public int logLevel;
    public long timestamp;
    public String tag;
    public String msg;
    public int type;
    public String threadName;
    /**
     * obtain does not set this field; recycle only clears it.
     */
    public String formattedMsg;

    /**
     * Links the event into the free list while it sits in the pool, and is null once obtain hands
     * it out.
     */
    public LoggingEvent next;

    /**
     * Caps the free list, so events recycled while 50 are already pooled are not kept.
     */
    public static final int MAX_POOL_SIZE = 50;
    // sometimes we store linked lists of these things
    public static LoggingEvent sPool;

    public static int sPoolSize;

    public static final Object sPoolSync = new Object();

    private final void recycleUnchecked() {
        logLevel = 0;
        timestamp = 0L;
        tag = null;
        msg = null;
        type = 0;
        threadName = null;

        formattedMsg = null;

        synchronized(sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    /**
     * After this call obtain may hand the same object out again, so callers must not keep using
     * it.
     */
    public final void recycle() {
        recycleUnchecked();
    }

    public static final LoggingEvent obtain(int logLevel, String tag, String msg, int type) {
        return Companion.obtain(logLevel, tag, msg, type);
    }

    public static final class Companion {
        public Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final LoggingEvent obtain(int logLevel, String tag, String msg, int type) {
            LoggingEvent event  = obtain();
            event.logLevel = logLevel;
            event.tag = tag;
            event.msg = msg;
            event.type = type;
            event.timestamp = System.currentTimeMillis();
            Thread cur = Thread.currentThread();

            Looper currentThreadLooper = Looper.myLooper();
            event.threadName = cur.getName();

            // Looper.myLooper is null on threads without a looper, so only the main thread matches
            // and gets the name "main"; other threads keep their Thread name.
            if (Intrinsics.areEqual(Looper.getMainLooper(), currentThreadLooper)) {
                event.threadName = LoggingEvent.MAIN_THREAD;
            }

            return event;
        }

        public final LoggingEvent obtain() {
            synchronized(LoggingEvent.sPoolSync) {
                // Takes the head of the list, so the most recently recycled event is reused first.
                if (LoggingEvent.sPool != null) {
                    LoggingEvent m = LoggingEvent.sPool;
                    if (m != null) {
                        LoggingEvent.sPool = m.next;
                        m.next = null;
                        LoggingEvent.sPoolSize--;
                        return m;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
            return new LoggingEvent();
        }
    }
}
