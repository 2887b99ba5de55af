/*
 * Holds one shared set of executors: the background, immediate and single-thread pools built by
 * ThreadPools, plus an executor that runs work on the calling thread until nesting gets too deep.
 * The static getters return the fields of INSTANCE, so every caller shares the same pools.
 */
package app.core.global.lib.task.bolts;

import app.alreto.ExceptionReporter;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BoltsExecutors {
    public static final BoltsExecutors INSTANCE = new BoltsExecutors();
    public final ExecutorService backgroundExecutor = ThreadPools.newBackgroundExecutor();
    public final Executor immediateExecutor;
    public final Executor immediateThreadPool = ThreadPools.newImmediateExecutor();
    public final Executor singleThreadExecutor = ThreadPools.newSingleThreadExecutor();


    public BoltsExecutors() {
        Executors.newSingleThreadScheduledExecutor();
        this.immediateExecutor = new ImmediateExecutor();
    }


    /**
     * Runs each runnable inline on the caller's thread and tracks, per thread, how many such calls
     * are nested. Past 15 levels it hands the work to the background pool, so deep chains stop
     * growing the caller's stack.
     */
    public static class ImmediateExecutor implements Executor {
        public ThreadLocal<Integer> depthCounter;


        public ImmediateExecutor() {
            this.depthCounter = new ThreadLocal<>();
        }


        public final int incrementDepth() {
            Integer oldDepth = this.depthCounter.get();
            if (oldDepth == null) {
                oldDepth = 0;
            }
            int newDepth = oldDepth + 1;
            this.depthCounter.set(newDepth);
            return newDepth;
        }


        public final int decrementDepth() {
            Integer oldDepth = this.depthCounter.get();
            if (oldDepth == null) {
                oldDepth = 0;
            }
            int newDepth = oldDepth - 1;
            if (newDepth == 0) {
                // Removing the entry at zero leaves no value on the thread once the outermost call
                // ends.
                this.depthCounter.remove();
            } else {
                this.depthCounter.set(newDepth);
            }
            return newDepth;
        }

        @Override // java.util.concurrent.Executor
        public void execute(Runnable runnable) {
            try {
                // Example: the sixteenth nested call sees depth 16 and goes to the background
                // pool. Each path decrements exactly once: after an inline run, after the
                // hand-off, or in the catch when the runnable or the executor throws.
                if (incrementDepth() <= 15) {
                    runnable.run();
                    decrementDepth();
                    return;
                }
                BoltsExecutors.getBackgroundExecutor().execute(runnable);
            } catch (Throwable th) {
                ExceptionReporter.reportException(th, "com/baidu/global/lib/task/bolts/BoltsExecutors$ImmediateExecutor", "execute");
                decrementDepth();
                throw th;
            }
            decrementDepth();
        }
    }

    public static ExecutorService getBackgroundExecutor() {
        return INSTANCE.backgroundExecutor;
    }


    public static Executor getImmediateThreadPool() {
        return INSTANCE.immediateThreadPool;
    }

    public static Executor getImmediateExecutor() {
        return INSTANCE.immediateExecutor;
    }

    public static Executor getSingleThreadExecutor() {
        return INSTANCE.singleThreadExecutor;
    }
}
