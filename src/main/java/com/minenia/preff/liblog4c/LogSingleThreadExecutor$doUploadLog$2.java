package com.minenia.preff.liblog4c;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ThreadFactory;

/**
 * Same setup as the factory in doUploadLog: a non-daemon thread with the default stack size.
 */
public final class LogSingleThreadExecutor$doUploadLog$2 implements ThreadFactory {
    public static final LogSingleThreadExecutor$doUploadLog$2 INSTANCE = new LogSingleThreadExecutor$doUploadLog$2();

    LogSingleThreadExecutor$doUploadLog$2() {
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = Thread.currentThread();
        Intrinsics.checkExpressionValueIsNotNull(thread, "Thread.currentThread()");
        final ThreadGroup group = thread.getThreadGroup();
        Thread thread2 = new Thread(group, r, "log4c-thread-send-log", 0);
        if (thread2.isDaemon()) {
            thread2.setDaemon(false);
        }
        // 5 equals Thread.NORM_PRIORITY; it overrides the priority inherited from the creating
        // thread.
        if (thread2.getPriority() != 5) {
            thread2.setPriority(5);
        }
        return thread2;
    }
}
