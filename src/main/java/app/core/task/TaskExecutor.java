/*
 * submit and execute make the same call, and neither returns a handle, so callers cannot wait for
 * the work, cancel it or read its result.
 */
package app.core.task;

import app.core.debug.DebugLog;
import app.core.global.lib.task.PriorityRunnable;
import app.core.global.lib.task.bolts.BoltsExecutors;

import java.util.concurrent.Callable;

/**
 * Runs a Callable once on the task library's background pool. The pool drops any Runnable that is
 * not a PriorityRunnable, so the work goes in wrapped at the default priority 5. The Callable's
 * result is not kept, and an exception from it is logged and dropped.
 */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static void submit(Callable<?> callable) {
        execute(callable);
    }

    public static void execute(final Callable<?> callable) {
        BoltsExecutors.getBackgroundExecutor().execute(new PriorityRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    callable.call();
                } catch (Exception e) {
                    // Only Exception is caught, so an Error from the Callable escapes run(). With
                    // DebugLog disabled, a caught exception leaves no trace.
                    DebugLog.logException(e);
                }
            }
        }, 5));
    }
}
