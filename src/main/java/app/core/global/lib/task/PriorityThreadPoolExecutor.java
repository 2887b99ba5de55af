package app.core.global.lib.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
            TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        // Only PriorityRunnable reaches the queue, since its compareTo orders the
        // PriorityBlockingQueue. Any other command, a submitted task's future too, is wrapped with
        // the default priority 5.
        if (!(command instanceof PriorityRunnable)) {
            command = new PriorityRunnable(command, 5);
        }
        super.execute(command);
    }
}
