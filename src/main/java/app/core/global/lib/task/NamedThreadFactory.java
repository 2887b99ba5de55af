/*
 * Thread factory that gives each thread its prefix plus a sequence number and makes it non-daemon.
 */
package app.core.global.lib.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public static final AtomicInteger sThreadId = new AtomicInteger(0);
    public String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(Runnable runnable) {
        // The counter is static, so numbering runs on across all factories. If another factory has
        // already made thread 0, this one's first thread ends in 1.
        Thread thread = new Thread(runnable, this.namePrefix + sThreadId.getAndIncrement());
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }
}
