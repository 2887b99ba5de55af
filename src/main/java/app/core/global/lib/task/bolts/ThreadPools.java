/*
 * Builds the executors used by BoltsExecutors: three PriorityThreadPoolExecutor pools and a
 * main-thread executor. Each pool has an unbounded PriorityBlockingQueue, named threads, and core
 * threads that may time out.
 */
package app.core.global.lib.task.bolts;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.core.global.lib.task.NamedThreadFactory;
import app.core.global.lib.task.PriorityThreadPoolExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
    public static final ThreadPools INSTANCE = new ThreadPools();
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this is 9 and MAX_POOL_SIZE is 5. MAX_POOL_SIZE never exceeds this, since
     * min(n + 1, 16) <= 2n + 1 for any n >= 1.
     */
    public static final int CORE_POOL_SIZE = (CPU_COUNT * 2) + 1;
    public static final int MAX_POOL_SIZE = Math.min(CPU_COUNT + 1, 16);
    public final Executor mainThreadExecutor = new MainThreadExecutor();

    public static class MainThreadExecutor implements Executor {
        public MainThreadExecutor() {
        }

        @Override
        // java.util.concurrent.Executor
        public void execute(Runnable runnable) {
            // A new Handler on the main Looper is built for each call. Posting queues the
            // runnable, so it runs later on the main thread, even when execute is called from the
            // main thread.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    @SuppressLint("NewApi")
    public static void allowCoreThreadTimeOut(ThreadPoolExecutor threadPoolExecutor, boolean value) {
        // allowCoreThreadTimeOut needs API 9; on older releases core threads stay alive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            threadPoolExecutor.allowCoreThreadTimeOut(value);
        }
    }

    public static ExecutorService newBackgroundExecutor() {
        ThreadPoolExecutor threadPoolExecutor = new PriorityThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new NamedThreadFactory("backgroundThread--"));
        allowCoreThreadTimeOut(threadPoolExecutor, true);
        return threadPoolExecutor;
    }

    public static ExecutorService newImmediateExecutor() {
        // Here MAX_POOL_SIZE is the core size and CORE_POOL_SIZE the maximum. ThreadPoolExecutor
        // adds threads beyond the core size only when its queue refuses a task, and an unbounded
        // PriorityBlockingQueue accepts every task. So this pool runs at most MAX_POOL_SIZE
        // threads, as the other pools run at most their core sizes.
        ThreadPoolExecutor threadPoolExecutor = new PriorityThreadPoolExecutor(MAX_POOL_SIZE, CORE_POOL_SIZE, 5, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new NamedThreadFactory("immediateThread--"));
        allowCoreThreadTimeOut(threadPoolExecutor, true);
        return threadPoolExecutor;
    }

    public static ExecutorService newSingleThreadExecutor() {
        ThreadPoolExecutor threadPoolExecutor = new PriorityThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new NamedThreadFactory("singleThread--"));
        allowCoreThreadTimeOut(threadPoolExecutor, true);
        return threadPoolExecutor;
    }

    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }
}
